/*
 * Holds a student with fee due as five strings (name, id, class, fee due and image name), fixed at
 * construction with one getter each.
 */
package com.mivatia.schoolpts;

// A student with fee due
public class FeeDetails {

    private String studentName, studentId, studentClass, feeDue, studentImg;

    /**
     * feeDue is not checked or parsed, so summing or comparing dues needs a conversion by the
     * caller.
     */
    public FeeDetails(String studentName, String studentId, String studentClass, String feeDue, String studentImg) {
        this.studentName = studentName;
        this.studentId = studentId;
        this.studentClass = studentClass;
        this.feeDue = feeDue;
        this.studentImg = studentImg;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getStudentId() {
        return studentId;
    }

    public String getStudentClass() {
        return studentClass;
    }

    public String getFeeDue() {
        return feeDue;
    }

    public String getStudentImg() {
        return studentImg;
    }
}
