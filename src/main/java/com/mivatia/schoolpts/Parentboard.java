package com.mivatia.schoolpts;

import android.support.v4.app.Fragment;

// The parent's dashboard: StudentBoard with the parent's values (parentdbvalues.php), home (also the drawer's) and mail
public class Parentboard extends StudentBoard {

    public Parentboard() {
        dashboardUrl = ApiUrls.Server.url + "android/parentdbvalues.php?user_name=" + studentId + "&password=" + password;
    }

    @Override
    Fragment homeFragment() {
        return new HomeFragment();
    }

    @Override
    Fragment mailFragment() {
        return new MailFragment();
    }
}
