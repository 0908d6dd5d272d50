/*
 * Holds an exam's name, class, subject and date as strings. They are set by the constructor and
 * read through getters with no setters, so each instance stays as built.
 */
package com.mivatia.schoolpts;

// An exam of a class in one subject
public class Exam {

    private String examName, examClass, examSubject, examDate;

    public Exam(String examName, String examClass, String examSubject, String examDate) {
        this.examName = examName;
        this.examClass = examClass;
        this.examSubject = examSubject;
        this.examDate = examDate;
    }

    public String getExamName() {
        return examName;
    }

    public String getExamClass() {
        return examClass;
    }

    public String getExamSubject() {
        return examSubject;
    }

    public String getExamDate() {
        return examDate;
    }
}
