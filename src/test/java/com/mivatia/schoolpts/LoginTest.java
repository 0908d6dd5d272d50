/*
 * Runs the chooser and the four role logins through the inherited helpers. A bad login must show a
 * dialog and start nothing. A good one must start its board exactly once, and that board's texts
 * and drawer header are then checked. Tests in this class share the static session, so some also
 * check what a saved or cleared session does on the next start.
 */
package com.mivatia.schoolpts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CalendarView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.net.URL;
import java.util.Calendar;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

// Start, the four logins, logout; the four dashboards; the calendar tab
public class LoginTest extends AppTest {

    @Test
    public void splashOpensTheChooserAndASavedSessionItsBoard() {
        Activity splash = open(MainActivity.class);
        // Moves the main looper on three seconds, so work the splash posted with a delay runs
        // before next() looks for the started screen.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Activity chooser = next(splash);
        assertTrue(chooser instanceof Loginscreen);
        assertTrue(screen(chooser).contains("Principal\nTeacher\nStudent\nParent"));

        // After a teacher logs in, a fresh splash is checked with no idling, so the saved session
        // must start the teacher's board right away.
        next(teacher("TC201", "priya201"));
        assertTrue(next(open(MainActivity.class)) instanceof TeacherBoard);
    }

    @Test
    public void principalLogsInToTheDashboard() {
        Activity login = principal("PR100", "wrong");
        assertEquals("Wrong password", dialogMessage());
        assertNull(shadowOf(login).getNextStartedActivity());
        // Back finishes the login and starts a new principalLogin, which next() returns.
        login.onBackPressed();
        assertTrue(login.isFinishing());
        assertTrue(next(login) instanceof principalLogin);

        login = principal("PR100", "anita100");
        Activity board = next(login);
        assertTrue(board instanceof PDBoard);
        // getNextStartedActivity removes what it returns, so a second null here shows the board
        // was started only once.
        assertNull("the board is started once", shadowOf(login).getNextStartedActivity());
        String shown = waitForText(board, "Board inspection next Wednesday");
        assertEquals("Hello, Anita Rao\nAdmin ID: PR100", header(board));
        // Each counter's value comes before its label because texts() joins visible texts in view
        // order, one per line.
        assertTrue(shown, shown.contains("2\nUnpaid \nSalaries"));
        assertTrue(shown, shown.contains("13000\nPending \nFee"));
        assertTrue(shown, shown.contains("0\nTeachers \nPresent"));

        click(board, R.id.manage_salary);
        waitForText(board, "Rohan Das");

        // back on the board shows it anew, in place of this one
        board.onBackPressed();
        // Back does not just close the board: it finishes it and starts a new PDBoard.
        assertTrue(board.isFinishing());
        assertTrue(next(board) instanceof PDBoard);
    }

    @Test
    public void teacherLogsInToTheDashboard() {
        // TC201's password is refused for TC202, so passwords are checked per id.
        teacher("TC202", "priya201");
        assertEquals("Wrong password", dialogMessage());

        Activity login = teacher("TC202", "rohan202");
        Activity board = next(login);
        assertTrue(board instanceof TeacherBoard);
        assertNull("the board is started once", shadowOf(login).getNextStartedActivity());
        String shown = waitForText(board, "38000\nSalary\nDue");
        assertEquals("Hello, Rohan Das\nTeacher ID: TC202 (not marked)", header(board));
        // Only the prefix is checked, so the working-day count itself is not fixed by this test.
        assertTrue(shown, shown.contains("Month Attendance\nWorking Days: "));
        assertTrue(shown, shown.contains("Absent: 2"));
    }

    @Test
    public void studentLogsInToTheDashboard() {
        // An empty password gives its own message, not "Wrong password".
        Activity login = student("ST304", "");
        assertEquals("Enter your id and password", dialogMessage());
        login.onBackPressed();
        assertTrue(login.isFinishing());
        assertTrue(next(login) instanceof studentLogin);

        login = student("ST304", "meera304");
        Activity board = next(login);
        assertTrue(board instanceof StudentBoard);
        assertNull("the board is started once", shadowOf(login).getNextStartedActivity());
        String shown = waitForText(board, "Science fair entries are open till Friday");
        assertEquals("Hello, Lakshmi Nair\nStudent ID: ST304 (not marked)", header(board));
        assertTrue(shown, shown.contains("1500\nFee\nDue"));
    }

    @Test
    public void parentLogsInToTheDashboardAndCanAskForThePassword() throws Exception {
        Activity login = parent("9822100301", "ST303", "harpreet303");
        assertEquals("Mobile number 9822100301 is not registered for student ST303", dialogMessage());
        // Forgot password starts an ACTION_VIEW intent, and the page at its URL is fetched
        // directly from the server to check its text.
        click(login, R.id.forgotpass);
        Intent page = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        try (Scanner help = new Scanner(new URL(page.getDataString()).openStream()).useDelimiter("\\A")) {
            assertTrue(help.next().contains("To get or reset the password, contact the school office"));
        }
        login.onBackPressed();
        assertTrue(login.isFinishing());
        assertTrue(next(login) instanceof parentLogin);

        login = parent("9822100303", "ST303", "harpreet303");
        Activity board = next(login);
        assertTrue(board instanceof Parentboard);
        assertNull("the board is started once", shadowOf(login).getNextStartedActivity());
        String shown = waitForText(board, "Parent teacher meeting on Saturday");
        assertEquals("Hello, Harpreet Singh\nStudent ID: ST303 (not marked)", header(board));
        assertTrue(shown, shown.contains("8500\nFee\nDue"));
        assertTrue(shown, shown.contains("Present:36\nAbsent: 4"));
    }

    @Test
    public void logoutClearsTheSessionAndShowsTheChooser() {
        // Logging out through the drawer must start the chooser. A later splash, after its delay,
        // must also land on the chooser, which shows the saved session is gone.
        Activity board = next(student("ST302", "diya302"));
        drawer(board, R.id.logout);
        assertTrue(next(board) instanceof Loginscreen);
        Activity splash = open(MainActivity.class);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(next(splash) instanceof Loginscreen);
    }

    @Test
    public void calendarTabShowsThisMonth() {
        Activity board = next(principal("PR100", "anita100"));
        bottom(board, R.id.foot_calendar);
        // Assumes the CalendarView is the container's second child. Only the month is compared, so
        // the check holds on any day.
        CalendarView calendar = (CalendarView) ((android.view.ViewGroup) board.findViewById(R.id.fragment_container)).getChildAt(1);
        Calendar shown = Calendar.getInstance();
        shown.setTimeInMillis(calendar.getDate());
        assertEquals(Calendar.getInstance().get(Calendar.MONTH), shown.get(Calendar.MONTH));
    }
}
