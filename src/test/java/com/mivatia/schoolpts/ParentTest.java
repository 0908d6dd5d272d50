package com.mivatia.schoolpts;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import org.junit.Test;

// What differs for the parent of ST304 (class 6B) from StudentTest: Parentboard's and the containers' bottom bars
// (home → Parentboard, mail → MailFragment), and the child's results and diary seen by the parent
public class ParentTest extends AppTest {

    private static Activity board() {
        Activity board = next(parent("9822100304", "ST304", "lakshmi304"));
        waitForText(board, "Fee\nDue");
        return board;
    }

    private static Fragment shown(Activity screen) {
        return ((AppCompatActivity) screen).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    // the parent's bottom bar of a board or container: mail and home open the parent's screens
    private static void parentsBottomBar(Activity screen) {
        bottom(screen, R.id.foot_mail);
        assertTrue(shown(screen) instanceof MailFragment);
        bottom(screen, R.id.foot_home);
        assertTrue(next(screen) instanceof Parentboard);
    }

    @Test
    public void bottomBarAndDashboardOpenTheParentsScreens() {
        Activity board = board();
        bottom(board, R.id.foot_user);
        assertTrue(screen(board).contains("Student ID: ST304\nFull Name: Lakshmi Nair\nStudent DOB: 2014-11-30\n"
                + "Contact: 9822100304\nEmail: lakshmi.nair@mail.example\nAddress: 3 Temple Road, Pune"));
        parentsBottomBar(board);
        drawer(board, R.id.pdb);
        assertTrue(next(board) instanceof Parentboard);
    }

    @Test
    public void resultsShowTheChildsMarks() {
        Activity board = board();
        tap(board, "Exam\nResult"); // the dashboard's result tile, by its word
        tap(board, "Unit Test");
        Activity result = next(board);
        String shown = waitForText(result, "Total Marks: 95/100 (95%)");
        assertTrue(shown, shown.contains("Unit Test\nST304\n6\nTotal Marks: 95/100 (95%)\nMaths\n50\n49\nScience\n50\n46"));
        parentsBottomBar(result);
    }

    @Test
    public void diaryOpensAnEntryWithTheParentsBottomBar() {
        Activity board = board();
        drawer(board, R.id.diary);
        tap(board, "Science: read chapter 7 on plants and...");
        Activity entry = next(board);
        assertTrue(screen(entry).contains("Teacher Name: Rohan Das\nStudent ID: ST304\nStudent Class: 6\nTeacher ID: TC202\n"
                + "Science: read chapter 7 on plants and write a half page summary"));
        waitFor("today's mark in the header", () -> header(entry).equals("Hello, Lakshmi Nair\nStudent ID: ST304 (not marked)"));
        parentsBottomBar(entry);
    }
}
