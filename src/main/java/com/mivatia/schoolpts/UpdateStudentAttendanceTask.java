package com.mivatia.schoolpts;

import android.content.Context;

// Marks a student present or absent today (updatestattn.php)
public class UpdateStudentAttendanceTask extends PostTask {
    UpdateStudentAttendanceTask(Context context) {
        super(context, "updatestattn.php", "user_name", "password", "studentid", "rollno", "studentname", "studentclass", "section", "status");
    }
}
