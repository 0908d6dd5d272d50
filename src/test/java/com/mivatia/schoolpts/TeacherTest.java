/*
 * Robolectric tests of the teacher screens as TC202 of class 6 B: the class list and a profile,
 * marking attendance, own attendance and salaries, results, diary tasks, refused additions,
 * timetable, gallery and profile. Every test starts with board(), which waits for the salary tile
 * so the dashboard's data is in before any click. Tests that change data end by logging out from
 * the drawer and logging in as ST304, ST303 or PR100, so they rely on the server keeping the
 * change between those logins.
 */
package com.mivatia.schoolpts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Spinner;

import org.junit.Test;

import java.time.LocalDate;

// The teacher's jobs, as Rohan Das (TC202, class 6 B) runs them from TeacherBoard; a change is read back
// where the app shows it, for the student and the principal after logging out and in as them
public class TeacherTest extends AppTest {

    @Test
    public void classStudentsAndAProfile() {
        Activity board = board();
        drawer(board, R.id.students);
        tapIn(row(board, "Name: Meera Nair"), "Name: Meera Nair");
        String shown = screen(next(board));
        // The profile opened from the class list is that of ST304 in class 6, section B.
        assertTrue(shown, shown.contains("Student ID: ST304\nName: Meera Nair\nDate of Birth: 2014-11-30\nClass: 6\nSection: B"));
        assertTrue(shown, shown.contains("Mother Name: Lakshmi Nair\nPhone: 9811000304"));
    }

    @Test
    public void classAttendanceIsSavedAndTheStudentSeesIt() {
        Activity board = board();
        click(board, R.id.present_class);
        // In this list standard_btn marks the student present and the row then shows present_btn,
        // which marks absent; the first toast also names today's date.
        row(board, "ID: ST304").findViewById(R.id.standard_btn).performClick();
        waitForToast("Meera Nair (ST304) marked present for " + LocalDate.now());
        row(board, "ID: ST304").findViewById(R.id.present_btn).performClick();
        waitForToast("Meera Nair (ST304) marked absent");

        drawer(board, R.id.tsat);
        // The tsat list loads the mark saved above, shown by absent_btn being visible.
        waitFor("the saved mark", () -> row(board, "ID: ST304").findViewById(R.id.absent_btn).getVisibility() == View.VISIBLE);
        // marked again, the row bound anew (as when it scrolls off the screen and back) shows the new mark
        View row = row(board, "ID: ST304");
        row.findViewById(R.id.absent_btn).performClick();
        // absent_btn and then standard_btn bring the mark back to present, as the toast confirms.
        row.findViewById(R.id.standard_btn).performClick();
        waitForToast("Meera Nair (ST304) marked present");
        rebind(row);
        // After rebinding, the row must show present_btn for the mark just made.
        waitFor("the new mark", () -> row(board, "ID: ST304").findViewById(R.id.present_btn).getVisibility() == View.VISIBLE);
        row(board, "ID: ST304").findViewById(R.id.present_btn).performClick();
        waitForToast("Meera Nair (ST304) marked absent");
        drawer(board, R.id.logout);
        Activity student = next(student("ST304", "meera304"));
        waitForText(student, "Fee\nDue");
        // The last mark was absent, so the student's header ends in "(absent)"; its name is the
        // one listed as Mother Name in classStudentsAndAProfile.
        assertEquals("Hello, Lakshmi Nair\nStudent ID: ST304 (absent)", header(student));
    }

    @Test
    public void ownAttendancePage() throws Exception {
        Activity board = board();
        click(board, R.id.month_attendance);
        String page = page(board, R.id.attncalendar);
        assertTrue(page, page.contains("Attendance of Rohan Das (TC202)"));
        // The page must hold a table cell with today's date.
        assertTrue(page, page.contains("<td>" + LocalDate.now() + "</td>"));
    }

    @Test
    public void ownSalaries() {
        Activity board = board();
        click(board, R.id.salary_pending);
        String shown = waitForText(board, "Status: unpaid");
        // Two salaries of 38000: the one dated 18 days ago is unpaid, the one 46 days ago is paid.
        assertTrue(shown, shown.contains("Salary Dt: " + LocalDate.now().minusDays(18) + "\n38000\nStatus: unpaid"));
        assertTrue(shown, shown.contains("38000\nStatus: paid\n" + LocalDate.now().minusDays(46)));
    }

    @Test
    public void resultsOfTheClass() {
        Activity board = board();
        tap(board, "Exam\nResult"); // the dashboard's result tile, by its word
        // The Maths row for ST304 of class 6 shows 49 of 50.
        assertTrue(texts(row(board, "Maths", "Meera Nair")).contains("Unit Test\nST304\nMaths\nMeera Nair\n6\n49/50"));
    }

    @Test
    public void addedResultShowsToTeacherStudentAndPrincipal() {
        Activity board = board();
        drawer(board, R.id.exam);
        tapIn(row(board, "Half Yearly", "Science"), "Half Yearly");
        Activity form = next(board);
        assertTrue(screen(form).startsWith("Half Yearly\nScience\n6"));
        // confirmResult fills in the student id, the maximum and the marks obtained; here 67 of
        // 80.
        confirmResult(form, "ST304", "80", "67");
        waitForToast("Result added successfully!");
        // After the add the texts run straight from the class to Submit, so the entered values are
        // gone, unlike the refused case below, which keeps them.
        assertTrue(screen(form).startsWith("Half Yearly\nScience\n6\nSubmit"));

        drawer(form, R.id.result);
        row(form, "Half Yearly", "ST304", "67/80");
        drawer(form, R.id.logout);
        Activity student = next(student("ST304", "meera304"));
        drawer(student, R.id.result);
        tapIn(row(student, "Half Yearly"), "Half Yearly");
        // 67/80 is 0.8375, shown as 83.75%; the student sees the Science line with maximum 80 and
        // 67 obtained.
        assertTrue(waitForText(next(student), "Total Marks: 67/80 (83.75%)").contains("Science\n80\n67"));

        drawer(student, R.id.logout);
        Activity principal = next(principal("PR100", "anita100"));
        drawer(principal, R.id.result);
        tapIn(row(principal, "Half Yearly", "Science"), "Half Yearly");
        Activity classResults = next(principal);
        tapIn(row(classResults, "Meera Nair", "67/80"), "Meera Nair");
        // The principal reaches the same result through the class results of Half Yearly Science.
        assertTrue(waitForText(next(classResults), "Total Marks: 67/80 (83.75%)").contains("Science\n80\n67"));
    }

    @Test
    public void diaryTasksForTheClassAndAStudent() {
        Activity board = board();
        drawerAtOnce(board, R.id.adddiary);
        click(board, R.id.adddiarybtn); // before the classes and sections have come: nothing is sent
        Spinner classes = board.findViewById(R.id.studentclass), sections = board.findViewById(R.id.section);
        // Both spinners must have a selection before the task is typed and sent.
        waitFor("the classes and sections", () -> classes.getSelectedItem() != null && sections.getSelectedItem() != null);
        type(board, R.id.diarytask, "Science: bring a leaf for the plant project");
        click(board, R.id.adddiarybtn);
        waitForToast("Diary task added for class 6 section B");
        // Adding starts a new screen, so the test goes on from that screen before using the drawer
        // again.
        board = next(board);
        drawer(board, R.id.adddiary);
        type(board, R.id.studentid, "ST303");
        type(board, R.id.taskstudent, "Show the lab record on Monday");
        click(board, R.id.studentdiarybtn);
        waitForToast("Diary task added for Kabir Singh (ST303)");

        board = next(board);
        drawer(board, R.id.checkdiary);
        row(board, "Show the lab record on Monday", "ST303");
        // A class task is listed with "all 6B" in place of a student id, and its preview is cut to
        // 37 characters plus "...".
        row(board, "Science: bring a leaf for the plant p...", "all 6B");
        drawer(board, R.id.logout);
        Activity student = next(student("ST303", "kabir303"));
        drawer(student, R.id.diary);
        // The student sees both tasks, each with the teacher's name.
        row(student, "Show the lab record on Monday", "Rohan Das");
        row(student, "Science: bring a leaf for the plant p...", "Rohan Das");
    }

    @Test
    public void checkDiaryOpensTheEntry() {
        Activity board = board();
        drawer(board, R.id.checkdiary);
        // The entry opened is the class task from the day before, stored for "all 6B".
        tapIn(row(board, "Science: read chapter 7", "all 6B"), "Science: read chapter 7");
        String shown = screen(next(board));
        assertTrue(shown, shown.contains("Subject: Science\nDate: " + LocalDate.now().minusDays(1) + "\nTeacher Name: Rohan Das\n"
                + "Student ID: all 6B\nStudent Class: 6\nTeacher ID: TC202\n"
                + "Science: read chapter 7 on plants and write a half page summary"));
    }

    @Test
    public void refusedAdditionsShowTheServersReasonAndKeepTheForm() {
        Activity board = board();
        drawer(board, R.id.addresult);
        tapIn(row(board, "Final Exam", "Maths"), "Final Exam");
        Activity form = next(board);
        confirmResult(form, "ST301", "100", "90");
        // ST301 is not in class 6 B, so the server refuses and its reason is the toast.
        waitForToast("Aarav Sharma is not in your class");
        // The form keeps the entered id and marks before Confirm.
        assertTrue(screen(form).contains("ST301\n100\n90\nConfirm"));

        // The diary form is opened from the board, not from the result form; a student id unknown
        // to the server is then refused with its reason.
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
        // Only the teacher's own period is listed, checked as the whole row's text.
        assertEquals("Time: Tuesday 09:00-09:45\nSubject: Science\nTeacher Name: Rohan Das\n6\nB", texts(row(board, "Time: Tuesday")));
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
        // The bottom bar's user tab shows the saved profile of TC202.
        assertTrue(shown, shown.contains("Teacher ID: TC202\nFull Name: Rohan Das\nTeacher DOB: 1990-02-18\nContact: 9000000202\n"
                + "Email: rohan.das@greenvalley.example\nAddress: 88 River Street, Pune"));
    }

    // TeacherBoard as Rohan Das, once the dashboard has loaded (and saved his profile)
    private static Activity board() {
        Activity board = next(teacher("TC202", "rohan202"));
        // All twelve tests start here, so the tile must keep the words "Salary\nDue" as the
        // dashboard shows them.
        waitForText(board, "Salary\nDue");
        return board;
    }
}
