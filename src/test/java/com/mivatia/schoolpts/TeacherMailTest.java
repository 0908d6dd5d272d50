/*
 * Robolectric tests of a teacher's mail, matching the student's: read-marking and an attachment, a
 * sent mail with its attachment, writing, refusing an empty mail, replying and forwarding. Most
 * start from mail(), which logs in as TC202 and opens the inbox mail "Doubt about chapter 7".
 * Delivery is checked with arrives, given a lambda that logs in as the recipient together with the
 * sender line, subject and body expected there.
 */
package com.mivatia.schoolpts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;

// A teacher's mail: InboxFragment2 → EmailAdapter → TeacherMailContainer, SentFragment → SentMailAdapter2 →
// TeacherSentMailContainer, WriteFragment, ReplyEmailFragment, ForwardEmailFragment2
public class TeacherMailTest extends MailTest {

    // Rohan Das's board, its inbox, and the mail from Meera opened
    static Activity mail() {
        // Five tests below start here, so a change to TC202's password or to this seeded subject
        // breaks each of them.
        return inbox(next(teacher("TC202", "rohan202")), "Doubt about chapter 7");
    }

    @Test
    public void opensAMailWhichIsMarkedReadAndItsAttachment() throws Exception {
        Activity board = next(teacher("TC202", "rohan202"));
        bottom(board, R.id.foot_mail);
        // Unread before it is opened; the final assertion checks that the flag cleared after
        // opening and settle().
        assertTrue(unread(board, "Exam duty roster"));
        Activity mail = open(board, "Exam duty roster");
        assertTrue(mail instanceof TeacherMailContainer);
        String shown = screen(mail);
        assertTrue(shown, shown.contains("PR100 - Anita Rao (principal)\nExam duty roster\n"));
        assertTrue(shown, shown.contains("Please confirm your slots by Monday."));
        // The file name and a sentence expected in its text; the sent-mail test below opens an
        // attachment too.
        attachmentOpens(mail, "exam-duty.txt", "the exam duty roster for next week");

        settle();
        bottom(mail, R.id.foot_mail);
        assertFalse(unread(mail, "Exam duty roster"));
    }

    @Test
    public void opensASentMail() throws Exception {
        Activity sent = sent(mail(), "Science project materials");
        assertTrue(sent instanceof TeacherSentMailContainer);
        String shown = screen(sent);
        // A sent mail shows the recipient's bare id, ST303, above the subject, not the "id - name
        // (role)" form.
        assertTrue(shown, shown.contains("ST303\nScience project materials\n"));
        assertTrue(shown, shown.contains("glue and a small potted plant on Monday"));
        attachmentOpens(sent, "project-list.txt", "Please send Kabir with chart paper");
    }

    @Test
    public void writesToThePrincipal() {
        Activity mail = mail();
        // Sending is tried before the recipient list has come; unlike the student test, this one
        // stays on the compose tab and chooses straight after.
        sendsNothingBeforeTheRecipients(mail, R.id.foot_write, R.id.sendemail);
        choose(mail, "PR100 - Anita Rao (principal)");
        type(mail, R.id.write_email_subject, "Field trip to the museum");
        type(mail, R.id.textArea_information, "May class 6 B visit the science museum on the 24th?");
        assertEquals("Email Sent!", send(mail, R.id.sendemail));
        // After a successful send the message area is emptied.
        assertEquals("", field(mail, R.id.textArea_information));

        bottom(mail, R.id.foot_sent);
        row(mail, "Field trip to the museum");
        arrives(mail, () -> principal("PR100", "anita100"), "TC202 - Rohan Das (teacher)",
                "Field trip to the museum", "May class 6 B visit the science museum on the 24th?");
    }

    @Test
    public void writingNothingIsRefused() {
        Activity mail = mail();
        bottom(mail, R.id.foot_write);
        // A student recipient with an empty subject and message is refused the same way as in the
        // student's mail.
        choose(mail, "ST303 - Kabir Singh (student)");
        assertEquals("Write a subject or a message", send(mail, R.id.sendemail));
    }

    @Test
    public void repliesToAStudent() {
        Activity mail = mail();
        reply(mail);
        // The reply is addressed to the opened mail's sender, ST304.
        assertEquals("ST304 - Meera Nair (student)", field(mail, R.id.reply_email_to));
        type(mail, R.id.replytextArea_information, "Plants make food only in light; at night they use what they stored.");
        assertEquals("Email Sent!", send(mail, R.id.reply_email_btn));

        // The student receives the subject with "Re: " put before it.
        arrives(mail, () -> student("ST304", "meera304"), "TC202 - Rohan Das (teacher)",
                "Re: Doubt about chapter 7", "Plants make food only in light; at night they use what they stored.");
    }

    @Test
    public void forwardsASentMailToATeacher() {
        Activity sent = sent(mail(), "Lab equipment request");
        sendsNothingBeforeTheRecipients(sent, R.id.reply_email, R.id.reply_email_btn);
        // Forwarding a sent mail prefixes its subject with "Fw: "; the body that arrives is the
        // full text of that sent mail.
        assertEquals("Fw: Lab equipment request", field(sent, R.id.reply_email_subject));
        choose(sent, "TC201 - Priya Menon (teacher)");
        assertEquals("Email Sent!", send(sent, R.id.reply_email_btn));

        arrives(sent, () -> teacher("TC201", "priya201"), "TC202 - Rohan Das (teacher)", "Fw: Lab equipment request",
                "We need twenty new beakers and two microscopes for the class 6 science lab before the practicals.");
    }
}
