/*
 * Holds one fee line of a student as nine strings set by the constructor. FeeFragment fills it
 * from a studentfee_details.php object, and the server's feepaid value goes into status.
 */
package com.mivatia.schoolpts;

// A fee of a student: what it is for, the amount due, what is paid and the deadline
public class Fee {

    private String studentName, studentId, studentClass, date, details, amount, status, deadline, studentImg;

    public Fee(String studentName, String studentId, String studentClass, String date, String details, String amount, String status, String deadline, String studentImg) {
        this.studentName = studentName;
        this.studentId = studentId;
        this.studentClass = studentClass;
        this.date = date;
        this.details = details;
        this.amount = amount;
        this.status = status;
        this.deadline = deadline;
        this.studentImg = studentImg;
    }

    public String getDate() {
        return date;
    }

    public String getDetails() {
        return details;
    }

    public String getAmount() {
        return amount;
    }

    /**
     * Returns what FeeFragment read from the feepaid key, kept as a string.
     */
    public String getStatus() {
        return status;
    }

    public String getDeadline() {
        return deadline;
    }
}
