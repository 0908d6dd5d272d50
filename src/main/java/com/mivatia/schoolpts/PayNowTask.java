package com.mivatia.schoolpts;

import android.content.Context;

// Pays a student's fees up to the amount (paynow.php)
public class PayNowTask extends PostTask {
    PayNowTask(Context context) {
        super(context, "paynow.php", "user_name", "password", "studentid", "amount", "remarks");
    }
}
