package com.mivatia.schoolpts;

import android.content.Context;

// Adds a diary task for one student (addstudentdiary.php)
public class AddStudentDiaryTask extends PostTask {
    AddStudentDiaryTask(Context context) {
        super(context, "addstudentdiary.php", "user_name", "password", "studentid", "diarytask");
    }
}
