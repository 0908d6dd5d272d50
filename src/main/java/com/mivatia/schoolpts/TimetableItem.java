/*
 * One timetable period as five strings, all set by the constructor. There are no setters, so an
 * item cannot change after it is built.
 */
package com.mivatia.schoolpts;

// A period of the timetable
public class TimetableItem {

    private String time, subject, teacherName, studentClass, section;

    /**
     * time is kept as plain text and never parsed, so items are ordered however their caller
     * orders them.
     */
    public TimetableItem(String time, String subject, String teacherName, String studentClass, String section) {
        this.time = time;
        this.subject = subject;
        this.teacherName = teacherName;
        this.studentClass = studentClass;
        this.section = section;
    }

    public String getTime() {
        return time;
    }

    public String getSubject() {
        return subject;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getStudentClass() {
        return studentClass;
    }

    public String getSection() {
        return section;
    }
}
