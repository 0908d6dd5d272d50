/*
 * Opens several screens while the server is up, stops it, then has each screen send a request. The
 * result form must show the connection failure in a toast. Other screens are recreated before
 * their failure arrives. A last login attempt must show the failure in a dialog. Every screen is
 * prepared before server.stop(), so none of them needs a working login.
 */
package com.mivatia.schoolpts;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.function.Consumer;

// The school's server out of reach: a form's answer names the failure, and a screen left before its request fails (its
// activity made anew, as when the phone's settings change) lets that failure go
public class ServerDownTest extends MailTest {

    @Test
    public void failuresAreShownAndScreensLeftBeforeThemLetThemGo() throws Exception {
        // started keeps the controller so leftBeforeItsFailure can recreate this activity later.
        ActivityController<? extends Activity> teacherBoard = started(teacher("TC202", "rohan202"));
        drawer(teacherBoard.get(), R.id.addresult);
        tapIn(row(teacherBoard.get(), "Half Yearly", "Science"), "Half Yearly");
        Activity form = next(teacherBoard.get());
        ActivityController<? extends Activity> board = started(principal("PR100", "anita100"));
        bottom(board.get(), R.id.foot_mail);
        tapIn(row(board.get(), "Lab equipment request"), "Lab equipment request");
        ActivityController<? extends Activity> mail = started(board.get());
        ActivityController<? extends Activity> studentBoard = started(student("ST304", "meera304"));
        // From here on every request fails to connect.
        server.stop();

        confirmResult(form, "ST304", "80", "67");
        waitForToast("java.net.ConnectException");

        leftBeforeItsFailure(board, screen -> drawerAtOnce(screen, R.id.result));
        leftBeforeItsFailure(board, screen -> drawerAtOnce(screen, R.id.students));
        leftBeforeItsFailure(board, screen -> drawerAtOnce(screen, R.id.timetable));
        leftBeforeItsFailure(studentBoard, screen -> drawerAtOnce(screen, R.id.exam));
        leftBeforeItsFailure(mail, screen -> {
            click(screen, R.id.foot_sent);
            atOnce(screen);
        });
        leftBeforeItsFailure(teacherBoard, screen -> {
            click(screen, R.id.foot_mail);
            atOnce(screen);
        });

        // A login attempt after the stop reports the failure in a dialog rather than a toast.
        parent("9822100301", "ST301", "rajesh301");
        assertTrue(dialogMessage(), dialogMessage().contains("java.net.ConnectException"));
    }

    static void leftBeforeItsFailure(ActivityController<? extends Activity> screen, Consumer<Activity> opens)
            throws InterruptedException {
        // opens starts the screen's request. After half a second the activity is recreated, and
        // idling the main looper then hands the failure to the left instance, which must not
        // throw.
        opens.accept(screen.get());
        Thread.sleep(500); // the failure is on its way to the screen
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
