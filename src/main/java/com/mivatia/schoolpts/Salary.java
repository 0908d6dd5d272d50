/*
 * Holds one unpaid salary of a teacher (name, id, date, details and photo) as strings set by the
 * constructor, with getters only.
 */
package com.mivatia.schoolpts;

// An unpaid salary of a teacher
public class Salary {

    private String teacherName, teacherId, salaryDate, salaryDetails, teacherPhoto;

    /**
     * All five parameters are Strings, so callers must keep this order; a swap compiles unnoticed.
     */
    public Salary(String teacherName, String teacherId, String salaryDate, String salaryDetails, String teacherPhoto) {
        this.teacherName = teacherName;
        this.teacherId = teacherId;
        this.salaryDate = salaryDate;
        this.salaryDetails = salaryDetails;
        this.teacherPhoto = teacherPhoto;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public String getSalaryDate() {
        return salaryDate;
    }

    public String getSalaryDetails() {
        return salaryDetails;
    }

    public String getTeacherPhoto() {
        return teacherPhoto;
    }
}
