package com.mivatia.schoolpts;

import android.content.Context;

// Adds an expense to the account book (addexpense.php)
public class SubmitTask extends PostTask {
    SubmitTask(Context context) {
        super(context, "addexpense.php", "user_name", "password", "amount", "details");
    }
}
