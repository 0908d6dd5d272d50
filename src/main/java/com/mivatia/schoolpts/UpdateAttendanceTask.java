package com.mivatia.schoolpts;

import android.content.Context;

// A class teacher marks a student present or absent today, as the principal does (updatestattn.php)
public class UpdateAttendanceTask extends UpdateStudentAttendanceTask {
    UpdateAttendanceTask(Context context) {
        super(context);
    }
}
