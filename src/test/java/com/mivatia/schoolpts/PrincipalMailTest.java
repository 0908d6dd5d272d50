/*
 * Exercises the principal's mail screens: opening an inbox mail and marking it read, viewing a
 * sent mail, writing, replying, forwarding, and a refused reply. mail() logs in as PR100 and opens
 * one inbox mail as the shared starting screen. arrives logs in as the receiver to confirm
 * delivery. queues() counts Volley cache dispatcher threads, so a test can check that opening a
 * screen starts no new request queue.
 */
package com.mivatia.schoolpts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.volley.CacheDispatcher;

import org.junit.Test;

// The principal's mail: InboxFragment → InboxAdapter → MailContainer, SentEmailFragment → SentMailAdapter →
// SentMailContainer, WriteEmailFragment, SendEmailFragment, ForwardEmailFragment
public class PrincipalMailTest extends MailTest {

    // the principal's board, its inbox, and the mail from Rohan Das opened
    static Activity mail() {
        // Logs in, moves to the board and opens the teacher's mail by its subject.
        return inbox(next(principal("PR100", "anita100")), "Lab equipment request");
    }

    @Test
    public void opensAMailWhichIsMarkedReadAndItsAttachment() throws Exception {
        Activity board = next(principal("PR100", "anita100"));
        bottom(board, R.id.foot_mail);
        // Subjects in the inbox list are cut short, so the unread check uses the shortened text.
        assertTrue(unread(board, "Medical certificate fo..."));
        Activity mail = open(board, "Medical certificate fo...");
        String shown = screen(mail);
        assertTrue(shown, shown.contains("ST303 - Harpreet Singh (parent)\nMedical certificate for Kabir\n"));
        assertTrue(shown, shown.contains("the doctor's certificate for his leave is attached."));
        attachmentOpens(mail, "medical-kabir.txt", "Kabir was down with fever");

        settle();
        bottom(mail, R.id.foot_mail);
        assertFalse(unread(mail, "Medical certificate fo..."));
    }

    @Test
    public void opensASentMail() throws Exception {
        Activity mail = mail();
        // The count is taken before the sent mail opens and compared after, so a request queue
        // started by that screen would raise it by one.
        long queues = queues();
        Activity sent = sent(mail, "Exam duty roster");
        assertTrue(sent instanceof SentMailContainer);
        assertEquals("no request queue is started for the screen", queues, queues());
        String shown = screen(sent);
        assertTrue(shown, shown.contains("TC202\nExam duty roster\n"));
        assertTrue(shown, shown.contains("Please confirm your slots by Monday."));
        attachmentOpens(sent, "exam-duty.txt", "the exam duty roster for next week");
    }

    // the request queues running: each runs one cache dispatcher
    static long queues() {
        // Thread.getAllStackTraces lists only live threads, so a dispatcher that has ended is not
        // counted; the filter works because CacheDispatcher is a Thread subclass.
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread instanceof CacheDispatcher).count();
    }

    @Test
    public void writesToAParent() {
        Activity mail = mail();
        bottom(mail, R.id.foot_write);
        choose(mail, "ST304 - Lakshmi Nair (parent)");
        type(mail, R.id.write_email_subject, "Meera's science award");
        type(mail, R.id.textArea_information, "Meera won the district science award; please come to the assembly on Monday.");
        assertEquals("Email Sent!", send(mail, R.id.sendemail));
        // A successful send empties the subject field.
        assertEquals("", field(mail, R.id.write_email_subject));

        bottom(mail, R.id.foot_sent);
        row(mail, "Meera's science award");
        // The sent list shows the receiver with name and role beside the subject.
        assertTrue(screen(mail).contains("ST304 - Lakshmi Nair (parent)\nMeera's science award"));
        arrives(mail, () -> parent("9822100304", "ST304", "lakshmi304"), "PR100 - Anita Rao (principal)",
                "Meera's science award", "Meera won the district science award; please come to the assembly on Monday.");
    }

    @Test
    public void repliesToATeacher() {
        Activity mail = mail();
        reply(mail);
        assertEquals("TC202 - Rohan Das (teacher)", field(mail, R.id.reply_email_to));
        assertEquals("Re: Lab equipment request", field(mail, R.id.reply_email_subject));
        type(mail, R.id.replytextArea_information, "The beakers and microscopes are ordered; they arrive next week.");
        assertEquals("Email Sent!", send(mail, R.id.reply_email_btn));
        // A successful reply empties the body field.
        assertEquals("", field(mail, R.id.replytextArea_information));

        Activity got = arrives(mail, () -> teacher("TC202", "rohan202"), "PR100 - Anita Rao (principal)",
                "Re: Lab equipment request", "The beakers and microscopes are ordered; they arrive next week.");
        // The teacher opens the reply in TeacherMailContainer, not the principal's MailContainer.
        assertTrue(got instanceof TeacherMailContainer);
    }

    @Test
    public void aReplyToAMistypedAddressIsRefusedAndKept() {
        Activity mail = mail();
        reply(mail);
        // The receiver is overwritten with an ID that has no account, and the refusal names that
        // ID.
        type(mail, R.id.reply_email_to, "TC209");
        type(mail, R.id.replytextArea_information, "Noted.");
        assertEquals("No such receiver: TC209", send(mail, R.id.reply_email_btn));
        // Unlike a sent reply, a refused one keeps the typed body in the field.
        assertEquals("Noted.", field(mail, R.id.replytextArea_information));
    }

    @Test
    public void forwardsASentMailToAStudent() {
        Activity sent = sent(mail(), "Fee reminder");
        // Checked first, while the forward form has just opened, with its receiver field and send
        // button.
        sendsNothingBeforeTheRecipients(sent, R.id.reply_email, R.id.reply_email_btn);
        // Forwarding puts "Fw: " before the original subject.
        assertEquals("Fw: Fee reminder", field(sent, R.id.reply_email_subject));
        choose(sent, "ST303 - Kabir Singh (student)");
        assertEquals("Email Sent!", send(sent, R.id.reply_email_btn));

        Activity got = arrives(sent, () -> student("ST303", "kabir303"), "PR100 - Anita Rao (principal)",
                "Fw: Fee reminder", "Dear Mr Singh, a balance of the term 1 tuition fee is still due. Kindly pay it at the office.");
        // The student opens it in StudentMailContainer.
        assertTrue(got instanceof StudentMailContainer);
    }
}
