/*
 * Holds one diary task as eight strings: the student and class, the date, two task texts, the
 * subject, and the teacher's id and name. Each is fixed at construction and read through its
 * getter.
 */
package com.mivatia.schoolpts;

// A diary task set by a teacher
public class DiaryTask {

    /**
     * No field has a setter, so an instance never changes after it is built.
     */
    private String studentId, studentClass, diaryDate, diaryTask, diaryTaskFull, subject, teacherId, teacherName;

    /**
     * Every parameter is a String, so the compiler cannot catch arguments given in the wrong
     * order; callers must keep this one.
     */
    public DiaryTask(String studentId, String studentClass, String diaryDate, String diaryTask, String diaryTaskFull, String subject, String teacherId, String teacherName) {
        this.studentId = studentId;
        this.studentClass = studentClass;
        this.diaryDate = diaryDate;
        this.diaryTask = diaryTask;
        this.diaryTaskFull = diaryTaskFull;
        this.subject = subject;
        this.teacherId = teacherId;
        this.teacherName = teacherName;
    }

    public String getStudentId() {
        return studentId;
    }

    public String getStudentClass() {
        return studentClass;
    }

    public String getDiaryDate() {
        return diaryDate;
    }

    public String getDiaryTask() {
        return diaryTask;
    }

    public String getDiaryTaskFull() {
        return diaryTaskFull;
    }

    public String getSubject() {
        return subject;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }
}
