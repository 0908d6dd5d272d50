package com.mivatia.schoolpts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Spinner;

import org.junit.Test;

import java.net.URL;
import java.time.LocalDate;
import java.util.Scanner;

// T2-T12: the teacher's jobs, as Rohan Das (TC202, class 6 B) runs them from TeacherBoard; a change is read back
// where the app shows it, for the student and the principal after logging out and in as them
public class TeacherTest extends AppTest {

    @Test
    public void classStudentsAndAProfile() {
        Activity board = board();
        drawer(board, R.id.students);
        tapRow(board, "Name: Meera Nair");
        String shown = screen(next(board));
        assertTrue(shown, shown.contains("Student ID: ST304\nName: Meera Nair\nDate of Birth: 2014-11-30\nClass: 6\nSection: B"));
        assertTrue(shown, shown.contains("Mother Name: Lakshmi Nair\nPhone: 9811000304"));
    }

    @Test
    public void classAttendanceIsSavedAndTheStudentSeesIt() {
        Activity board = board();
        click(board, R.id.present_class);
        row(board, "ID: ST304").findViewById(R.id.standard_btn).performClick();
        waitForToast("Meera Nair (ST304) marked present for " + LocalDate.now());
        row(board, "ID: ST304").findViewById(R.id.present_btn).performClick();
        waitForToast("Meera Nair (ST304) marked absent");

        drawer(board, R.id.tsat);
        waitFor("the saved mark", () -> row(board, "ID: ST304").findViewById(R.id.absent_btn).getVisibility() == View.VISIBLE);
        drawer(board, R.id.logout);
        Activity student = next(student("ST304", "meera304"));
        waitForText(student, "Fee\nDue");
        assertEquals("Hello, Lakshmi Nair\nStudent ID: ST304 (absent)", header(student));
    }

    @Test
    public void ownAttendancePage() throws Exception {
        Activity board = board();
        click(board, R.id.month_attendance);
        String page = page(board, R.id.attncalendar);
        assertTrue(page, page.contains("Attendance of Rohan Das (TC202)"));
        assertTrue(page, page.contains("<td>" + LocalDate.now() + "</td>"));
    }

    @Test
    public void ownSalaries() {
        Activity board = board();
        click(board, R.id.salary_pending);
        String shown = waitForText(board, "Status: unpaid");
        assertTrue(shown, shown.contains("Salary Dt: " + LocalDate.now().minusDays(18) + "\n38000\nStatus: unpaid"));
        assertTrue(shown, shown.contains("38000\nStatus: paid\n" + LocalDate.now().minusDays(46)));
    }

    @Test
    public void resultsOfTheClass() {
        Activity board = board();
        drawer(board, R.id.result);
        assertTrue(texts(row(board, "Maths", "Meera Nair")).contains("Unit Test\nST304\nMaths\nMeera Nair\n6\n49/50"));
    }

    @Test
    public void addedResultShowsToTeacherStudentAndPrincipal() {
        Activity board = board();
        drawer(board, R.id.exam);
        tapRow(board, "Half Yearly", "Science");
        Activity form = next(board);
        assertTrue(screen(form).startsWith("Half Yearly\nScience\n6"));
        type(form, R.id.studentid, "ST304");
        type(form, R.id.maxmarks, "80");
        type(form, R.id.scoredmarks, "67");
        click(form, R.id.submitbtn);
        click(form, R.id.confirmbtn);
        waitForToast("Result added successfully!");
        assertTrue(screen(form).startsWith("Half Yearly\nScience\n6\nSubmit"));

        drawer(form, R.id.result);
        row(form, "Half Yearly", "ST304", "67/80");
        drawer(form, R.id.logout);
        Activity student = next(student("ST304", "meera304"));
        drawer(student, R.id.result);
        tapRow(student, "Half Yearly");
        assertTrue(waitForText(next(student), "Total Marks: 67/80 (83.75%)").contains("Science\n80\n67"));

        drawer(student, R.id.logout);
        Activity principal = next(principal("PR100", "anita100"));
        drawer(principal, R.id.result);
        tapRow(principal, "Half Yearly", "Science");
        Activity classResults = next(principal);
        tapRow(classResults, "Meera Nair", "67/80");
        assertTrue(waitForText(next(classResults), "Total Marks: 67/80 (83.75%)").contains("Science\n80\n67"));
    }

    @Test
    public void diaryTasksForTheClassAndAStudent() {
        Activity board = board();
        drawer(board, R.id.adddiary);
        Spinner classes = board.findViewById(R.id.studentclass), sections = board.findViewById(R.id.section);
        waitFor("the classes and sections", () -> classes.getSelectedItem() != null && sections.getSelectedItem() != null);
        type(board, R.id.diarytask, "Science: bring a leaf for the plant project");
        click(board, R.id.adddiarybtn);
        waitForToast("Diary task added for class 6 section B");
        board = next(board);
        drawer(board, R.id.adddiary);
        type(board, R.id.studentid, "ST303");
        type(board, R.id.taskstudent, "Show the lab record on Monday");
        click(board, R.id.studentdiarybtn);
        waitForToast("Diary task added for Kabir Singh (ST303)");

        board = next(board);
        drawer(board, R.id.checkdiary);
        row(board, "Show the lab record on Monday", "ST303");
        row(board, "Science: bring a leaf for the plant p...", "all 6B");
        drawer(board, R.id.logout);
        Activity student = next(student("ST303", "kabir303"));
        drawer(student, R.id.diary);
        row(student, "Show the lab record on Monday", "Rohan Das");
        row(student, "Science: bring a leaf for the plant p...", "Rohan Das");
    }

    @Test
    public void checkDiaryOpensTheEntry() {
        Activity board = board();
        drawer(board, R.id.checkdiary);
        tapRow(board, "Science: read chapter 7", "all 6B");
        String shown = screen(next(board));
        assertTrue(shown, shown.contains("Subject: Science\nDate: " + LocalDate.now().minusDays(1) + "\nTeacher Name: Rohan Das\n"
                + "Student ID: all 6B\nStudent Class: 6\nTeacher ID: TC202\n"
                + "Science: read chapter 7 on plants and write a half page summary"));
    }

    @Test
    public void refusedAdditionsShowTheServersReasonAndKeepTheForm() {
        Activity board = board();
        drawer(board, R.id.addresult);
        tapRow(board, "Final Exam", "Maths");
        Activity form = next(board);
        type(form, R.id.studentid, "ST301");
        type(form, R.id.maxmarks, "100");
        type(form, R.id.scoredmarks, "90");
        click(form, R.id.submitbtn);
        click(form, R.id.confirmbtn);
        waitForToast("Aarav Sharma is not in your class");
        assertTrue(screen(form).contains("ST301\n100\n90\nConfirm"));

        drawer(board, R.id.adddiary);
        type(board, R.id.studentid, "ST399");
        type(board, R.id.taskstudent, "Revise chapter 8");
        click(board, R.id.studentdiarybtn);
        waitForToast("No such student: ST399");
    }

    @Test
    public void timetable() {
        Activity board = board();
        drawer(board, R.id.timetable);
        assertEquals("Time: Tuesday 09:00-09:45\nSubject: Science\nTeacher Name: Rohan Das\n6\nB", texts(row(board, "Tuesday")));
    }

    @Test
    public void galleryPage() throws Exception {
        Activity board = board();
        drawer(board, R.id.gallery);
        String page = page(board, R.id.webgallery);
        assertTrue(page, page.contains("<figcaption>Sports Meet</figcaption>"));
    }

    @Test
    public void profileFromTheBottomBar() {
        Activity board = board();
        bottom(board, R.id.foot_user);
        String shown = screen(board);
        assertTrue(shown, shown.contains("Teacher ID: TC202\nFull Name: Rohan Das\nTeacher DOB: 1990-02-18\nContact: 9000000202\n"
                + "Email: rohan.das@greenvalley.example\nAddress: 88 River Street, Pune"));
    }

    // TeacherBoard as Rohan Das, once the dashboard has loaded (and saved his profile)
    private static Activity board() {
        Activity board = next(teacher("TC202", "rohan202"));
        waitForText(board, "Salary\nDue");
        return board;
    }

    private static void waitForToast(String text) {
        waitFor("a toast \"" + text + "\"", () -> toast() != null && toast().contains(text));
    }

    // the page that the web view loads, as the server gives it
    private static String page(Activity activity, int webView) throws Exception {
        waitFor("the web view", () -> activity.findViewById(webView) != null);
        WebView web = activity.findViewById(webView);
        try (Scanner in = new Scanner(new URL(shadowOf(web).getLastLoadedUrl()).openStream()).useDelimiter("\\A")) {
            return in.next();
        }
    }

    // the row of a list that shows all the texts, scrolling the lists down until it shows
    private static View row(Activity activity, String... texts) {
        View[] found = new View[1];
        waitFor("a row showing " + String.join(", ", texts), () -> {
            found[0] = row(activity.getWindow().getDecorView(), texts);
            return found[0] != null;
        });
        return found[0];
    }

    private static View row(View root, String... texts) {
        if (root.getParent() instanceof RecyclerView && root.getVisibility() == View.VISIBLE) {
            String shown = texts(root);
            for (String text : texts) {
                if (!shown.contains(text)) {
                    return null;
                }
            }
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = row(((ViewGroup) root).getChildAt(i), texts);
                if (found != null) {
                    return found;
                }
            }
            if (root instanceof RecyclerView) {
                root.scrollBy(0, root.getHeight() / 2);
            }
        }
        return null;
    }

    // taps the clickable part of the row that shows all the texts
    private static void tapRow(Activity activity, String... texts) {
        View view = find(row(activity, texts), texts[0]);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }
}
