package com.mivatia.schoolpts;

// The principal replies to a mail (sendemail.php)
public class SendEmailFragment extends ReplyFragment2 {

    public SendEmailFragment() {
        script = "sendemail.php";
        user = Session.getUserId();
    }
}
