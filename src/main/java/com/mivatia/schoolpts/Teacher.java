/*
 * Holds one teacher's record as seventeen strings, all set once by the constructor. Only status
 * can be changed afterwards, through its setter; the other fields are read-only.
 */
package com.mivatia.schoolpts;

// A teacher as teacher_details.php gives it
public class Teacher {

    /**
     * Values are kept as given, with no parsing, so numbers and dates stay text. Gender,
     * qualification, specialization, experience, salary and salaryDate have no getter here.
     */
    private String teacherId, name, gender, dob, qualification, specialization, experience, email, contact, address, className, section, subject, image, salary, salaryDate, status;

    /**
     * All seventeen parameters are String, so two arguments in swapped order still compile and
     * simply land in the wrong fields.
     */
    public Teacher(String teacherId, String name, String gender, String dob, String qualification, String specialization, String experience, String email, String contact, String address, String className, String section, String subject, String image, String salary, String salaryDate, String status) {
        this.teacherId = teacherId;
        this.name = name;
        this.gender = gender;
        this.dob = dob;
        this.qualification = qualification;
        this.specialization = specialization;
        this.experience = experience;
        this.email = email;
        this.contact = contact;
        this.address = address;
        this.className = className;
        this.section = section;
        this.subject = subject;
        this.image = image;
        this.salary = salary;
        this.salaryDate = salaryDate;
        this.status = status;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public String getName() {
        return name;
    }

    public String getClassName() {
        return className;
    }

    public String getSection() {
        return section;
    }

    public String getSubject() {
        return subject;
    }

    public String getStatus() {
        return status;
    }

    /**
     * The only mutator, so one object can show a new status without being rebuilt.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getImage() {
        return image;
    }

    public String getDob() {
        return dob;
    }

    public String getContact() {
        return contact;
    }

    public String getEmail() {
        return email;
    }

    public String getAddress() {
        return address;
    }
}
