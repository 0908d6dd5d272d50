/*
 * Robolectric tests of the student screens reached from StudentBoard: dashboard tiles, drawer
 * items and the bottom bar, each checked by the exact text or page it shows. board() logs in and
 * waits for the dashboard's fee tile, so every test starts after the dashboard data has come;
 * fragment() then reads the top screen of fragment_container once it holds a given text. Expected
 * dates are built with day(), so they move with today's date as the seeded data does. The last
 * test points the default ProxySelector at an unreachable port to make every request fail, and
 * puts the old selector back in finally.
 */
package com.mivatia.schoolpts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.time.LocalDate;
import java.util.List;

// The student's jobs as the student ST303 (class 6B) runs them from StudentBoard; a call that fails
@Config(qualifiers = "h1200dp") // a tall phone: every row of a list is laid out
public class StudentTest extends AppTest {

    private static Activity board() {
        Activity board = next(student("ST303", "kabir303"));
        // The tile reads 8500 because the seeded charges of 1500 and 7000 are unpaid and the 500
        // library fee is paid, as feesListTheChargesAndWhatIsPaid shows; waiting for it means the
        // dashboard data has come before a test acts.
        waitForText(board, "8500\nFee\nDue");
        return board;
    }

    // what the screen put over the board in fragment_container shows, once it shows the text
    private static String fragment(Activity board, String text) {
        ViewGroup container = board.findViewById(R.id.fragment_container);
        // The last child is looked up again on every poll, so a view added to the container while
        // waiting is seen; that same child's text is then returned.
        waitFor("\"" + text + "\" in the fragment", () -> texts(container.getChildAt(container.getChildCount() - 1)).contains(text));
        return texts(container.getChildAt(container.getChildCount() - 1));
    }

    // a date of the data, counted from today as school.txt counts it
    private static String day(int fromToday) {
        // toString gives the ISO form yyyy-MM-dd that the screens show, so day(-45) matches a
        // charge dated 45 days before today.
        return LocalDate.now().plusDays(fromToday).toString();
    }

    @Test
    public void attendanceTileAndGalleryShowTheirPages() throws IOException {
        Activity board = board();
        // Pulls the dashboard's present and absent counts into the form the attendance page
        // prints: "Present:18\nAbsent: 2" becomes "18, absent: 2". (?s) lets .* cross the
        // newlines; if the pattern does not match, replaceAll returns the whole screen and the
        // page check below fails.
        String month = screen(board).replaceAll("(?s).*Month Attendance\nWorking Days: \\d+\nPresent:(\\d+)\nAbsent: (\\d+).*", "$1, absent: $2");
        click(board, R.id.month_attendance);
        // Running the main looper's queued work lets the toast posted by the click appear before
        // toast() reads it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Loading, Please wait...", toast());
        String attendance = page(board, R.id.attncalendar);
        assertTrue(attendance, attendance.contains("Attendance of Kabir Singh (ST303)"));
        assertTrue(attendance, attendance.contains("<p>Present: " + month + "</p>"));

        drawer(board, R.id.gallery);
        String gallery = page(board, R.id.webgallery);
        assertTrue(gallery, gallery.contains("<figcaption>Sports Meet</figcaption>"));
    }

    @Test
    public void feesListTheChargesAndWhatIsPaid() {
        Activity board = board();
        drawer(board, R.id.fee);
        // Charges come newest first; unpaid ones show their amount, the paid library fee shows
        // "Paid 500" in its place, and the unpaid 1500 and 7000 add up to the 8500 on the fee
        // tile.
        assertEquals(day(-45) + "\nScience lab fee\nDeadline: " + day(15) + "\n1500.00\n"
                        + day(-150) + "\nTuition fee term 1\nDeadline: " + day(-120) + "\n7000.00\n"
                        + day(-160) + "\nLibrary fee\nDeadline: " + day(-130) + "\nPaid 500",
                fragment(board, "Library fee"));
        TextView paid = (TextView) find(board.findViewById(R.id.fragment_container), "Paid 500");
        // The paid line is drawn in green, #008000.
        assertEquals(Color.parseColor("#008000"), paid.getCurrentTextColor());
    }

    @Test
    public void examsListTheClassExams() {
        Activity board = board();
        drawer(board, R.id.exam);
        String exams = fragment(board, "Final Exam");
        // Class 6 exams come in date order, earliest first, with the class number between subject
        // and date.
        assertEquals("Unit Test\nMaths\n6\n" + day(-40) + "\nUnit Test\nScience\n6\n" + day(-39) + "\nHalf Yearly\nScience\n6\n"
                + day(-10) + "\nFinal Exam\nMaths\n6\n" + day(60), exams);
    }

    @Test
    public void resultsOpenTheMarksOfAnExam() {
        Activity board = board();
        tap(board, "Exam\nResult"); // the dashboard's result tile, by its word
        // One row per exam lists all its subjects together, here Maths and Science of the unit
        // test.
        assertEquals("Unit Test\nMaths, Science\n6\n" + day(-40), fragment(board, "Unit Test"));
        tap(board, "Unit Test");
        Activity result = next(board);
        assertTrue(result instanceof StudentResultContainer);
        String shown = waitForText(result, "Total Marks: 75/100 (75%)");
        // The total is the sum of the marks over the sum of the maximums: 35 + 40 of 50 + 50 gives
        // 75/100, which is 75%.
        assertTrue(shown, shown.contains("Unit Test\nST303\n6\nTotal Marks: 75/100 (75%)\nMaths\n50\n35\nScience\n50\n40"));
    }

    @Test
    public void diaryOpensAnEntryWithTheStudentsBottomBar() {
        Activity board = board();
        drawer(board, R.id.diary);
        // The list shows a preview of the entry: its first 37 characters followed by "...".
        tap(board, "Science: read chapter 7 on plants and...");
        Activity entry = next(board);
        assertTrue(entry instanceof DiaryContainer);
        assertTrue(screen(entry).contains("Subject: Science\nDate: " + day(-1) + "\nTeacher Name: Rohan Das\nStudent ID: ST303\n"
                + "Student Class: 6\nTeacher ID: TC202\nScience: read chapter 7 on plants and write a half page summary"));
        // Polled because the header fills in after the entry screen opens; "(not marked)" is
        // expected since ST303 has no attendance mark for today.
        waitFor("today's mark in the header", () -> header(entry).equals("Hello, Harpreet Singh\nStudent ID: ST303 (not marked)"));

        bottom(entry, R.id.foot_mail);
        // The mail tab swaps the fragment inside DiaryContainer's own fragment_container rather
        // than starting another screen.
        assertTrue(((DiaryContainer) entry).getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof CheckMailFragment);
        bottom(entry, R.id.foot_home);
        assertTrue(next(entry) instanceof StudentBoard);
    }

    @Test
    public void timetableShowsTheClassPeriods() {
        Activity board = board();
        drawer(board, R.id.timetable);
        // Only class 6 B's periods are listed, each ending with the class and section.
        assertEquals("Time: Tuesday 09:00-09:45\nSubject: Science\nTeacher Name: Rohan Das\n6\nB\n"
                + "Time: Tuesday 10:30-11:15\nSubject: English\nTeacher Name: Priya Menon\n6\nB", fragment(board, "English"));
    }

    @Test
    public void profileShowsTheSavedProfile() {
        Activity board = board();
        bottom(board, R.id.foot_user);
        assertEquals("Student ID: ST303\nFull Name: Harpreet Singh\nStudent DOB: 2014-01-09\nContact: 9822100303\n"
                + "Email: harpreet.singh@mail.example\nAddress: 50 Mall Road, Pune", fragment(board, "Student ID"));
    }

    @Test
    public void aListThatCannotBeLoadedSaysWhy() {
        Activity board = board();
        ProxySelector network = ProxySelector.getDefault();
        // Every connection the app opens now goes through the proxy given by offline(); the
        // finally block restores the old selector even if waitFor fails, so later tests keep their
        // network.
        ProxySelector.setDefault(offline());
        try {
            drawer(board, R.id.fee);
            waitFor("the error's toast", () -> toast() != null);
        } finally {
            ProxySelector.setDefault(network);
        }
        // The toast shows the exception's toString, and the loading dialog must be closed after
        // the failure.
        assertEquals("java.net.ConnectException: Connection refused", toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    // the phone without a way to the server: every connection goes to a closed port
    private static ProxySelector offline() {
        return new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // A proxy is returned for every URI, so even a request the default selector would
                // send direct goes to port 1 of this machine and is refused.
                return List.of(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        };
    }
}
