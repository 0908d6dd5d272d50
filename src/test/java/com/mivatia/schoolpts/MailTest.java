package com.mivatia.schoolpts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Supplier;

// Mail: the base of the four mail test classes, one per sending role; the receivers log in after a logout through the
// drawer
public abstract class MailTest extends AppTest {

    // taps the row of the screen's list showing the text, once the server's reply shows it, and opens the mail screen
    static Activity open(Activity screen, String text) {
        tapIn(row(screen, text), text);
        return next(screen);
    }

    // the bottom bar's inbox (of a board or a mail screen), then the mail whose row shows the text
    static Activity inbox(Activity screen, String text) {
        bottom(screen, R.id.foot_mail);
        return open(screen, text);
    }

    static Activity sent(Activity screen, String text) {
        bottom(screen, R.id.foot_sent);
        return open(screen, text);
    }

    // an inbox row shown as unread (the adapters tint it)
    static boolean unread(Activity screen, String text) {
        return ((TextView) find(row(screen, text), text)).getCurrentTextColor() == Color.parseColor("#e9967a");
    }

    // waits until the AsyncTasks started so far (the read status, ...) have had their server's answer
    static void settle() {
        AtomicBoolean done = new AtomicBoolean();
        AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
        waitFor("the screen's background work", done::get);
    }

    // the mail screen's attachment link opens the browser on <server>/office/docs/<file>, which the server serves
    static void attachmentOpens(Activity mail, String file, String content) throws Exception {
        click(mail, R.id.inboxattachment);
        Intent view = shadowOf(mail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(server.url() + "office/docs/" + file, view.getDataString());
        try (Scanner served = new Scanner(new URL(view.getDataString()).openStream()).useDelimiter("\\A")) {
            assertTrue(served.next().contains(content));
        }
    }

    // picks the recipient starting with that text in a write/forward screen's list, once it is loaded
    static void choose(Activity screen, String recipient) {
        Spinner to = screen.findViewById(R.id.write_email_to);
        waitFor("the recipients", () -> to.getAdapter() != null);
        for (int i = 0; i < to.getAdapter().getCount(); i++) {
            if (to.getAdapter().getItem(i).toString().startsWith(recipient)) {
                to.setSelection(i);
                return;
            }
        }
        throw new AssertionError(recipient + " is not among the recipients");
    }

    // the tap opens a form, shown at once, and its Send is tapped before the recipients have come: nothing is sent
    static void sendsNothingBeforeTheRecipients(Activity screen, int opens, int send) {
        ShadowDialog.reset();
        click(screen, opens);
        atOnce(screen);
        click(screen, send);
        assertNull(ShadowDialog.getLatestDialog());
    }

    // taps Send and returns what the status dialog says
    static String send(Activity screen, int button) {
        ShadowDialog.reset();
        click(screen, button);
        waitFor("the server's answer", () -> dialogMessage() != null);
        return dialogMessage();
    }

    // the mail screen's Reply (a sent mail's: forward), which puts its form over the mail
    static void reply(Activity mail) {
        click(mail, R.id.reply_email);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String field(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    // logs out through the screen's drawer, logs in as the receiver and opens the mail in the inbox: it shows the sender and the subject, then the body
    static Activity arrives(Activity screen, Supplier<Activity> receiver, String from, String subject, String body) {
        drawer(screen, R.id.logout);
        Activity mail = inbox(next(receiver.get()), subject.length() > 25 ? subject.substring(0, 22) + "..." : subject);
        String shown = waitForText(mail, body);
        assertTrue(shown, shown.contains(from + "\n" + subject + "\n"));
        return mail;
    }
}
