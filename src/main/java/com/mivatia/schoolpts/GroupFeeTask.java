package com.mivatia.schoolpts;

import android.content.Context;

// Adds a fee to every student of a class (addfee.php)
public class GroupFeeTask extends PostTask {
    GroupFeeTask(Context context) {
        super(context, "addfee.php", "user_name", "password", "studentclass", "feeamount", "feedetails", "deadline");
    }
}
