/*
 * Drives a parent's mail through the running app. Each test logs in as parent ST303, or in one
 * case ST301, moves to the board with next, and reaches the inbox, the sent list or the write and
 * reply forms through the bottom bar. A sent mail is judged by the text that send returns. Its
 * delivery is judged by arrives, which gets the receiver's login and looks for the sender, subject
 * and body. Most tests start from mail(), the inbox mail from the principal, and each test calls
 * it for itself.
 */
package com.mivatia.schoolpts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;

// A parent's mail: MailFragment → MailAdapter → ParentMailContainer, SentEmailFragment3 → SentEmailAdapter →
// ParentSentMailContainer; these hand on to the student's ComposeEmailFragment, ReplyFragment2 and ReplyFragment,
// which send as the parent
public class ParentMailTest extends MailTest {

    // Harpreet Singh's board, the inbox, and the principal's mail opened
    static Activity mail() {
        // Logs in, moves to the board, then opens the inbox mail by its subject; tests that need a
        // sent mail go on from this screen to the sent list.
        return inbox(next(parent("9822100303", "ST303", "harpreet303")), "Fee reminder");
    }

    @Test
    public void opensAMailWhichIsMarkedReadAndItsAttachment() throws Exception {
        Activity board = next(parent("9822100303", "ST303", "harpreet303"));
        bottom(board, R.id.foot_mail);
        // The mail starts unread, so the later check proves that opening it, not the login,
        // changes its state.
        assertTrue(unread(board, "Science project materials"));
        Activity mail = open(board, "Science project materials");
        assertTrue(mail instanceof ParentMailContainer);
        String shown = screen(mail);
        assertTrue(shown, shown.contains("TC202 - Rohan Das (teacher)\nScience project materials\n"));
        assertTrue(shown, shown.contains("glue and a small potted plant on Monday"));
        // The attachment is checked by a line of its text as well as its name.
        attachmentOpens(mail, "project-list.txt", "Please send Kabir with chart paper");

        // settle runs before the inbox is shown again, so the read state asserted next reflects
        // the open that just happened.
        settle();
        bottom(mail, R.id.foot_mail);
        assertFalse(unread(mail, "Science project materials"));
    }

    @Test
    public void opensASentMail() throws Exception {
        // The sent list shows subjects cut short, so the row is found by its shortened text ending
        // in dots.
        Activity sent = sent(mail(), "Medical certificate fo...");
        assertTrue(sent instanceof ParentSentMailContainer);
        String shown = screen(sent);
        // The sent view names the receiver by ID only, PR100, where the inbox shows ID, name and
        // role.
        assertTrue(shown, shown.contains("PR100\nMedical certificate for Kabir\n"));
        assertTrue(shown, shown.contains("the doctor's certificate for his leave is attached."));
        attachmentOpens(sent, "medical-kabir.txt", "Kabir was down with fever");
    }

    @Test
    public void writesToATeacherFromTheSentMailScreen() {
        Activity sent = sent(mail(), "Medical certificate fo...");
        // The write form opens from the bottom bar of the sent-mail container, not only from the
        // board.
        bottom(sent, R.id.foot_write);
        choose(sent, "TC202 - Rohan Das (teacher)");
        type(sent, R.id.write_email_subject, "Kabir's science marks");
        type(sent, R.id.textArea_information, "Could you tell us how Kabir can improve in science before the finals?");
        assertEquals("Email Sent!", send(sent, R.id.sendemail));

        // The new mail must show in the sender's own sent list before its delivery to TC202 is
        // checked.
        bottom(sent, R.id.foot_sent);
        row(sent, "Kabir's science marks");
        // The receiver's login is passed as a lambda so arrives decides when to log in; the sender
        // shows as the child's ID ST303 with the parent role.
        arrives(sent, () -> teacher("TC202", "rohan202"), "ST303 - Harpreet Singh (parent)", "Kabir's science marks",
                "Could you tell us how Kabir can improve in science before the finals?");
    }

    @Test
    public void repliesToThePrincipal() {
        Activity mail = mail();
        // Reply fills the receiver and a "Re: " subject from the opened mail, so only the body is
        // typed.
        reply(mail);
        assertEquals("PR100 - Anita Rao (principal)", field(mail, R.id.reply_email_to));
        assertEquals("Re: Fee reminder", field(mail, R.id.reply_email_subject));
        type(mail, R.id.replytextArea_information, "I will pay the balance at the office on Saturday.");
        assertEquals("Email Sent!", send(mail, R.id.reply_email_btn));

        arrives(mail, () -> principal("PR100", "anita100"), "ST303 - Harpreet Singh (parent)", "Re: Fee reminder",
                "I will pay the balance at the office on Saturday.");
    }

    @Test
    public void forwardsASentMailToTheChild() {
        Activity sent = sent(mail(), "Medical certificate fo...");
        // Reply on a sent mail forwards it: the arrival check expects an "Fw: " subject and the
        // original body unchanged.
        reply(sent);
        choose(sent, "ST303 - Kabir Singh (student)");
        assertEquals("Email Sent!", send(sent, R.id.reply_email_btn));

        arrives(sent, () -> student("ST303", "kabir303"), "ST303 - Harpreet Singh (parent)", "Fw: Medical certificate for Kabir",
                "Kabir was down with fever last week; the doctor's certificate for his leave is attached.");
    }

    @Test
    public void forwardingWithSubjectAndBodyErasedIsRefusedAndTheNextParentWritesToTheirOwnChild() {
        Activity sent = sent(mail(), "Medical certificate fo...");
        reply(sent);
        choose(sent, "PR100 - Anita Rao (principal)");
        // Both subject and body are erased, so send returns the refusal instead of "Email Sent!".
        type(sent, R.id.reply_email_subject, "");
        type(sent, R.id.replytextArea_information, "");
        assertEquals("Write a subject or a message", send(sent, R.id.reply_email_btn));

        // After logout another parent, ST301, logs in, and choose must then find ST301's own child
        // among the receivers.
        drawer(sent, R.id.logout);
        Activity mail = inbox(next(parent("9822100301", "ST301", "rajesh301")), "PTM schedule");
        bottom(mail, R.id.foot_write);
        choose(mail, "ST301 - Aarav Sharma (student)");
    }
}
