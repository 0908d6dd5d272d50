/*
 * Robolectric tests of a student's mail, each driving the app through helpers inherited from
 * MailTest and asserting on exact screen text, so they rest on the seeded accounts, subjects and
 * bodies. Most start from mail(), which logs in as ST302 and opens an inbox mail, then write,
 * reply or forward from there. Delivery is checked with arrives, which is given the recipient's
 * login as a lambda, so that login runs only when arrives calls it and not at the call site, along
 * with the sender line, subject and body expected on the recipient's side.
 */
package com.mivatia.schoolpts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

// A student's mail: CheckMailFragment → MailListAdapter → StudentMailContainer, SentEmailFragment2 →
// StudentSentMailAdapter → StudentSentMailContainer, ComposeEmailFragment, ReplyFragment2, ReplyFragment
public class StudentMailTest extends MailTest {

    // Diya's board, her inbox, and the principal's mail opened
    static Activity mail() {
        // Five tests below start here, so a change to ST302's password or to this seeded subject
        // breaks all of them at once.
        return inbox(next(student("ST302", "diya302")), "Library books due");
    }

    @Test
    public void opensAMailWhichIsMarkedReadAndItsAttachment() throws Exception {
        Activity board = next(student("ST302", "diya302"));
        bottom(board, R.id.foot_mail);
        // The mail must start unread; the last assertion of this test then shows that opening it,
        // not just listing it, cleared the flag.
        assertTrue(unread(board, "Homework feedback"));
        Activity mail = open(board, "Homework feedback");
        assertTrue(mail instanceof StudentMailContainer);
        String shown = screen(mail);
        // The sender is shown as id, name and role, with the subject on the next line; the whole
        // screen is passed as the message so a failure prints what was shown.
        assertTrue(shown, shown.contains("TC201 - Priya Menon (teacher)\nHomework feedback\n"));
        assertTrue(shown, shown.contains("Please check question 7 again."));
        attachmentOpens(mail, "worksheet-5a.txt", "Good work on the fractions worksheet");

        // The read flag is checked only after settle() and after the inbox is opened again from
        // this mail screen's own bottom bar.
        settle();
        bottom(mail, R.id.foot_mail);
        assertFalse(unread(mail, "Homework feedback"));
    }

    @Test
    public void opensASentMail() {
        Activity sent = sent(mail(), "Project topic");
        assertTrue(sent instanceof StudentSentMailContainer);
        String shown = screen(sent);
        assertTrue(shown, shown.contains("TC201\nProject topic\n"));
        assertTrue(shown, shown.contains("may I take the water cycle as the topic of my science project?"));
    }

    @Test
    public void writesToATeacher() {
        Activity mail = mail();
        // Sending is tried first while the recipient list may still be loading; the test then
        // leaves for the sent tab and comes back to compose, so choosing a recipient below has to
        // work on this later visit.
        sendsNothingBeforeTheRecipients(mail, R.id.foot_write, R.id.sendemail);
        click(mail, R.id.foot_sent); // left before the recipients have come
        atOnce(mail);
        bottom(mail, R.id.foot_write);
        choose(mail, "TC201 - Priya Menon (teacher)");
        type(mail, R.id.write_email_subject, "Absent tomorrow");
        type(mail, R.id.textArea_information, "I have a dentist's appointment tomorrow morning and will miss the maths class.");
        // send returns the message the app showed; the emptied subject field afterwards shows the
        // form was reset for the next mail.
        assertEquals("Email Sent!", send(mail, R.id.sendemail));
        assertEquals("", field(mail, R.id.write_email_subject));

        bottom(mail, R.id.foot_sent);
        // The new mail has to be listed under the sent tab before the recipient's side is checked.
        row(mail, "Absent tomorrow");
        // On the teacher's side the sender appears as ST302 in the same "id - name (role)" form
        // the recipient lists use.
        arrives(mail, () -> teacher("TC201", "priya201"), "ST302 - Diya Patel (student)", "Absent tomorrow",
                "I have a dentist's appointment tomorrow morning and will miss the maths class.");
    }

    @Test
    public void writingNothingIsRefused() {
        Activity mail = mail();
        bottom(mail, R.id.foot_write);
        // A parent is listed under the student's id ST302; with a recipient chosen but subject and
        // message both empty, sending is expected to be refused.
        choose(mail, "ST302 - Kavita Patel (parent)");
        assertEquals("Write a subject or a message", send(mail, R.id.sendemail));
    }

    @Test
    public void homeOpensTheBoardOnlyWhenTapped() {
        Activity board = next(student("ST302", "diya302"));
        bottom(board, R.id.foot_mail);
        tapIn(row(board, "Library books due"), "Library books due");
        // started gives a controller for the mail screen the tap started, so that screen can be
        // recreated below.
        ActivityController<? extends Activity> mail = started(board);
        bottom(mail.get(), R.id.foot_home);
        assertTrue(next(mail.get()) instanceof StudentBoard);
        mail.recreate(); // as when the phone's settings change
        // null means recreating the screen started nothing after the board checked above, so the
        // board opens only from the Home tap and not again when the screen is rebuilt.
        assertNull(shadowOf(mail.get()).getNextStartedActivity());
    }

    @Test
    public void repliesToThePrincipal() {
        Activity mail = mail();
        reply(mail);
        // The recipient is filled in from the opened mail's sender, PR100.
        assertEquals("PR100 - Anita Rao (principal)", field(mail, R.id.reply_email_to));
        type(mail, R.id.replytextArea_information, "I returned both books to the library today.");
        assertEquals("Email Sent!", send(mail, R.id.reply_email_btn));

        // The reply's subject is the original one with "Re: " put before it.
        arrives(mail, () -> principal("PR100", "anita100"), "ST302 - Diya Patel (student)", "Re: Library books due",
                "I returned both books to the library today.");
    }

    @Test
    public void forwardsASentMailToHerParent() {
        Activity sent = sent(mail(), "Project topic");
        // Here reply_email opens the forward form and reply_email_btn sends it; sending before the
        // recipients load is tried first, as in writesToATeacher.
        sendsNothingBeforeTheRecipients(sent, R.id.reply_email, R.id.reply_email_btn);
        // The forward form starts with the sent mail's subject prefixed by "Fw: ".
        assertEquals("Fw: Project topic", field(sent, R.id.reply_email_subject));
        choose(sent, "ST302 - Kavita Patel (parent)");
        assertEquals("Email Sent!", send(sent, R.id.reply_email_btn));

        // A parent logs in with a phone number, the student's id and a password; the forwarded
        // body is the sent mail's full text, part of which opensASentMail checks.
        Activity got = arrives(sent, () -> parent("9822100302", "ST302", "kavita302"), "ST302 - Diya Patel (student)",
                "Fw: Project topic", "Ma'am, may I take the water cycle as the topic of my science project?");
        assertTrue(got instanceof ParentMailContainer);
    }
}
