package com.mivatia.schoolpts;

import android.content.Context;

// Adds a fee to one student (addstudentfee.php)
public class StudentFeeTask extends PostTask {
    StudentFeeTask(Context context) {
        super(context, "addstudentfee.php", "user_name", "password", "studentid", "feeamount", "feedetails", "deadline");
    }
}
