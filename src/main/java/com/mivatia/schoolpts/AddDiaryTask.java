package com.mivatia.schoolpts;

import android.content.Context;

// Adds a diary task for a class and section (adddiary.php)
public class AddDiaryTask extends PostTask {
    AddDiaryTask(Context context) {
        super(context, "adddiary.php", "user_name", "password", "studentclass", "section", "diarytask");
    }
}
