package com.mivatia.schoolpts;

// A teacher replies to a mail (sendemailteacher.php)
public class ReplyEmailFragment extends ReplyFragment2 {

    public ReplyEmailFragment() {
        script = "sendemailteacher.php";
        user = Session.getTeacherId();
    }
}
