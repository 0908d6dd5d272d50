package com.mivatia.schoolpts;

import android.content.Context;

// Marks a teacher present or absent today (updatetcattn.php)
public class UpdateTeacherAttendanceTask extends PostTask {
    UpdateTeacherAttendanceTask(Context context) {
        super(context, "updatetcattn.php", "user_name", "password", "teacherid", "teachername", "teacherclass", "section", "subject", "status");
    }
}
