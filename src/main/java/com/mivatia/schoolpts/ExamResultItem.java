/*
 * Holds one student's result row for an exam as strings. StudentResultClass builds it with the
 * ten-argument constructor from pclass_result.php, while the seven-argument constructor delegates
 * to it with the totals left null.
 */
package com.mivatia.schoolpts;

// A student's marks in an exam, with the totals where the report card has them
public class ExamResultItem {

    private String examName, subject, studentClass, studentId, studentName, maxMarks, scoredMarks, maxScoreTotal, scoredMarksTotal, percentage;

    /**
     * Marks, totals and percentage stay strings as given, so any arithmetic or sorting needs the
     * caller to parse them first.
     */
    public ExamResultItem(String examName, String subject, String studentClass, String studentId, String studentName, String maxMarks, String scoredMarks, String maxScoreTotal, String scoredMarksTotal, String percentage) {
        this.examName = examName;
        this.subject = subject;
        this.studentClass = studentClass;
        this.studentId = studentId;
        this.studentName = studentName;
        this.maxMarks = maxMarks;
        this.scoredMarks = scoredMarks;
        this.maxScoreTotal = maxScoreTotal;
        this.scoredMarksTotal = scoredMarksTotal;
        this.percentage = percentage;
    }

    /**
     * For rows without totals, this leaves maxScoreTotal, scoredMarksTotal and percentage null.
     * For example, an item built here returns null from getPercentage.
     */
    public ExamResultItem(String examName, String subject, String studentClass, String studentId, String studentName, String maxMarks, String scoredMarks) {
        this(examName, subject, studentClass, studentId, studentName, maxMarks, scoredMarks, null, null, null);
    }

    public String getExamName() {
        return examName;
    }

    public String getSubject() {
        return subject;
    }

    public String getStudentClass() {
        return studentClass;
    }

    public String getStudentId() {
        return studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getMaxMarks() {
        return maxMarks;
    }

    public String getScoredMarks() {
        return scoredMarks;
    }

    /**
     * This is null for items made by the seven-argument constructor, so code showing it must
     * handle that case.
     */
    public String getPercentage() {
        return percentage;
    }
}
