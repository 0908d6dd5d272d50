package com.mivatia.schoolpts;

// The principal writes a mail (sendemail.php) to someone of getuserids.php
public class WriteEmailFragment extends WriteFragment {

    public WriteEmailFragment() {
        recipientsUrl = ApiUrls.userIdsUrl();
        script = "sendemail.php";
        user = Session.getUserId();
    }
}
