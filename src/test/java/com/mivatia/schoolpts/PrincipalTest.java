/*
 * Walks the principal's screens from the board's drawer: lists into profiles, attendance marks and
 * the board's counts, exams, results down to one report card, timetable, gallery, bus map and the
 * principal's own profile. Each test logs in through board(), which PrincipalAccountsTest also
 * imports, and checks the visible text. Photos arrive after the text, so waitForPhoto polls for
 * them. The bus map test feeds a location fix through Robolectric's LocationManager shadow, then
 * destroys the activity and checks that updates stop.
 */
package com.mivatia.schoolpts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

// The principal's people, attendance, exams and results, timetable, gallery, transport and profile
public class PrincipalTest extends AppTest {

    static Activity board() {
        // Logs in as PR100 and returns the screen that login leads to.
        return next(principal("PR100", "anita100"));
    }

    static void waitForPhoto(View screen, int id) {
        // Polls until the ImageView holds a drawable; the cast requires the id to name an
        // ImageView inside the given view.
        waitFor("the photo", () -> ((ImageView) screen.findViewById(id)).getDrawable() != null);
    }

    @Test
    public void studentsListOpensAStudentsProfile() {
        Activity board = board();
        drawer(board, R.id.students);
        tapIn(row(board, "Name: Meera Nair"), "Meera Nair");
        Activity profile = next(board);
        assertTrue(profile instanceof StudentContainer);
        String shown = screen(profile);
        assertTrue(shown, shown.contains("Student ID: ST304\nName: Meera Nair\nDate of Birth: 2014-11-30\nClass: 6\nSection: B"
                + "\nRoll No: 2\nFather Name: Vijay Nair\nMother Name: Lakshmi Nair\nPhone: 9811000304"));
        // The decor view is passed, so the photo is looked up anywhere in the window.
        waitForPhoto(profile.getWindow().getDecorView(), R.id.user_img);
    }

    @Test
    public void teachersListOpensATeachersProfile() {
        Activity board = board();
        drawer(board, R.id.teachers);
        tap(board, "Name: Rohan Das");
        Activity profile = next(board);
        assertTrue(profile instanceof TeacherContainer);
        String shown = screen(profile);
        assertTrue(shown, shown.contains("Teacher ID: TC202\nTeacher Name: Rohan Das\nDOB: 1990-02-18\nClass: 6\nSection: B"
                + "\nSubject: Science\nContact: 9000000202"));
        waitForPhoto(profile.getWindow().getDecorView(), R.id.user_img);
    }

    @Test
    public void studentAttendanceIsSavedAndCounted() {
        Activity board = board();
        drawer(board, R.id.sat);
        // Tapping Mark on an unmarked student saves them as present.
        tapIn(row(board, "Name: Diya Patel"), "Mark");
        waitForToast("Diya Patel (ST302) marked present");
        View kabir = row(board, "Name: Kabir Singh");
        tapIn(kabir, "Mark");
        // Tapping the same row's Present then switches that student to absent, and the toast
        // confirms the saved mark.
        tapIn(kabir, "Present");
        waitForToast("Kabir Singh (ST303) marked absent");

        drawer(board, R.id.db);
        // The board is reopened so its counts are read again: the two marks above give 1 present
        // and 1 absent.
        Activity again = next(board);
        String shown = waitForText(again, "1\nStudents \nPresent");
        assertTrue(shown, shown.contains("1\nStudents \nAbsent"));
        drawer(again, R.id.sat);
        assertNotNull(find(row(again, "Name: Diya Patel"), "Present"));
        assertNotNull(find(row(again, "Name: Kabir Singh"), "Absent"));
        // marked again, the row bound anew (as when it scrolls off the screen and back) shows the new mark
        tapIn(row(again, "Name: Kabir Singh"), "Absent");
        tapIn(row(again, "Name: Kabir Singh"), "Mark");
        waitForToast("Kabir Singh (ST303) marked present");
        // The row is bound again after the new mark, and the wait then checks what a fresh bind
        // shows.
        rebind(row(again, "Name: Kabir Singh"));
        waitFor("the new mark", () -> find(row(again, "Name: Kabir Singh"), "Present") != null);
    }

    @Test
    public void teacherAttendanceIsSavedAndCounted() {
        Activity board = board();
        drawer(board, R.id.tat);
        tapIn(row(board, "Name: Rohan Das"), "Mark");
        waitForToast("Rohan Das (TC202) marked present");

        drawer(board, R.id.db);
        Activity again = next(board);
        String shown = waitForText(again, "1\nTeachers \nPresent");
        // Only one teacher was marked, so the absent count stays 0 and the other teacher still
        // offers Mark.
        assertTrue(shown, shown.contains("0\nTeachers \nAbsent"));
        drawer(again, R.id.tat);
        assertNotNull(find(row(again, "Name: Rohan Das"), "Present"));
        assertNotNull(find(row(again, "Name: Priya Menon"), "Mark"));
        // marked again, the row bound anew shows the new mark
        tapIn(row(again, "Name: Rohan Das"), "Present");
        waitForToast("Rohan Das (TC202) marked absent");
        rebind(row(again, "Name: Rohan Das"));
        waitFor("the new mark", () -> find(row(again, "Name: Rohan Das"), "Absent") != null);
    }

    @Test
    public void examsListsEveryClassesExams() {
        Activity board = board();
        drawer(board, R.id.exam);
        // Exams of classes 5 and 6 appear in the same list.
        row(board, "Half Yearly", "English", "5");
        row(board, "Final Exam", "Maths", "6");
    }

    @Test
    public void resultsGoFromExamsToClassTotalsToAReportCard() {
        Activity board = board();
        drawer(board, R.id.result);
        // Results are listed per exam and class, and the class 6 row leads to the class totals.
        tapIn(row(board, "Unit Test", "6"), "Unit Test");
        Activity totals = next(board);
        assertTrue(totals instanceof StudentResultClass);
        // Totals show marks over the maximum with a percentage: 75 of 100 gives 75%.
        row(totals, "Kabir Singh", "75/100", "(75%)");
        tapIn(row(totals, "Meera Nair"), "Meera Nair");
        Activity report = next(totals);
        assertTrue(report instanceof StudentResultReport);
        // The marks load after the screen opens, so the total is waited for: 49 + 46 = 95 out of
        // 50 + 50 = 100.
        waitForText(report, "Total Marks: 95/100 (95%)");
        row(report, "Maths", "50", "49");
        row(report, "Science", "50", "46");
        waitForPhoto(report.getWindow().getDecorView(), R.id.student_img);
    }

    @Test
    public void timetableListsEveryClass() {
        Activity board = board();
        drawer(board, R.id.timetable);
        row(board, "Time: Tuesday 10:30-11:15", "Subject: English", "Teacher Name: Priya Menon", "6", "B");
    }

    @Test
    public void galleryShowsTheGalleryPage() throws Exception {
        Activity board = board();
        drawer(board, R.id.gallery);
        // The loading toast appears as soon as the screen opens, before the page is read from the
        // web view.
        assertEquals("Loading, Please wait...", toast());
        assertTrue(page(board, R.id.webgallery).contains("<figcaption>Sports Meet</figcaption>"));
    }

    @Test
    public void busMapShowsTheBusAndThisPhonesFixBecomesItsPosition() {
        // Granted before the board is opened, so the map screen finds the permissions already
        // held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity board = board();
        drawer(board, R.id.transport);
        tap(board, "Bus No: MH12 CD 5678");
        // started returns the controller, so the test can later pause, stop and destroy the map
        // itself.
        ActivityController<? extends Activity> map = started(board);
        Activity track = map.get();
        assertTrue(track instanceof VehicleTrack);
        // no position known yet: the app's default place
        waitForText(track, "MH12 CD 5678 at 18.054111, 79.5611\nCamera at 18.054111, 79.5611, zoom 19.2");

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(18.5590);
        fix.setLongitude(73.8075);
        // Time and elapsed realtime are set to now so the fix counts as current.
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) track.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // The toast reports the fix stored as the bus's position, with 18.5590 printed as 18.559.
        waitForToast("Location of bus MH12 CD 5678 set to 18.559, 73.8075");
        // Twenty seconds of main-looper time let the map reload, so the label and camera show the
        // stored position.
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        waitForText(track, "MH12 CD 5678 at 18.559, 73.8075\nCamera at 18.559, 73.8075");
        // The label view is kept so its text can still be read after the activity is destroyed.
        TextView shown = (TextView) find(track.getWindow().getDecorView(), "MH12 CD 5678 at 18.559, 73.8075");

        // the map left: its reloads and this phone's GPS updates stop
        map.pause().stop().destroy();
        // Forty idle seconds give any leftover reload or GPS callback time to run; the label must
        // still show the same position.
        ShadowLooper.idleMainLooper(40, TimeUnit.SECONDS);
        assertTrue(shown.getText().toString().startsWith("MH12 CD 5678 at 18.559, 73.8075"));
        // After destroy, no GPS location request is left registered.
        assertTrue(shadowOf((LocationManager) track.getSystemService(Context.LOCATION_SERVICE))
                .getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
    }

    @Test
    public void profileShowsThePrincipal() {
        Activity board = board();
        // Waits for the board's loaded content before switching to the profile tab.
        waitForText(board, "Board inspection next Wednesday");
        bottom(board, R.id.foot_user);
        String shown = screen(board);
        assertTrue(shown, shown.contains("ID: PR100\nFull Name: Anita Rao\nDOB: 1972-04-12\nContact: 9000000100"
                + "\nEmail: anita.rao@greenvalley.example\nAddress: 12 Lake Road, Pune"));
        // The photo is searched for only inside the fragment container, where the profile tab's
        // fragment is shown.
        waitForPhoto(board.findViewById(R.id.fragment_container), R.id.principal_img);
    }
}
