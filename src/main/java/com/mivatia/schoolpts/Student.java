/*
 * Holds a student record as twenty-eight strings, covering identity, class and admission, health,
 * both parents, contact and address, and photos and status, all passed by position to one
 * constructor. Thirteen of them have getters. status is the only field that can change after
 * construction, through setStatus.
 */
package com.mivatia.schoolpts;

// A student as student_details.php gives it
public class Student {

    private String studentId, name, gender, dob, className, section, nationality, category, idMarks, admissionDate, admissionNo, rollNo, bloodGroup, healthIssue, medication, fatherName, fatherQualification, fatherProfession, contact, email, motherName, motherQualification, motherProfession, address, image, fatherPhoto, status, motherPhoto;

    /**
     * Takes twenty-eight String parameters in a fixed order. A swapped pair compiles and lands in
     * the wrong field, so callers must keep this order, with image, fatherPhoto, status and
     * motherPhoto as the last four.
     */
    public Student(String studentId, String name, String gender, String dob, String className, String section, String nationality, String category, String idMarks, String admissionDate, String admissionNo, String rollNo, String bloodGroup, String healthIssue, String medication, String fatherName, String fatherQualification, String fatherProfession, String contact, String email, String motherName, String motherQualification, String motherProfession, String address, String image, String fatherPhoto, String status, String motherPhoto) {
        this.studentId = studentId;
        this.name = name;
        this.gender = gender;
        this.dob = dob;
        this.className = className;
        this.section = section;
        this.nationality = nationality;
        this.category = category;
        this.idMarks = idMarks;
        this.admissionDate = admissionDate;
        this.admissionNo = admissionNo;
        this.rollNo = rollNo;
        this.bloodGroup = bloodGroup;
        this.healthIssue = healthIssue;
        this.medication = medication;
        this.fatherName = fatherName;
        this.fatherQualification = fatherQualification;
        this.fatherProfession = fatherProfession;
        this.contact = contact;
        this.email = email;
        this.motherName = motherName;
        this.motherQualification = motherQualification;
        this.motherProfession = motherProfession;
        this.address = address;
        this.image = image;
        this.fatherPhoto = fatherPhoto;
        this.status = status;
        this.motherPhoto = motherPhoto;
    }

    public String getStudentId() {
        return studentId;
    }

    public String getRollNo() {
        return rollNo;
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

    public String getStatus() {
        return status;
    }

    /**
     * The only setter, so a list can change a student's status in place. The new value lives in
     * this object alone; nothing here sends it anywhere.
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

    public String getFatherName() {
        return fatherName;
    }

    public String getMotherName() {
        return motherName;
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
