/*
 * Shows the logged-in student's result in the inherited report screen, always for the session's
 * student id. That id goes in twice: as userId in the constructor, and as the intent's "studentid"
 * extra just before super.onCreate. Creation then swaps the drawer's menu and the bottom bar's
 * listener. Drawer and bottom-bar taps both end by replacing whatever fragment_container holds.
 * The parent flag picks the parent or the student version of the home and mail fragments.
 */
package com.mivatia.schoolpts;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;

// The logged-in student's marks in one exam, a row per subject and the total: StudentResultReport for the student's
// own id, with the student's or parent's drawer and bottom bar
public class StudentResultContainer extends StudentResultReport {
    /**
     * Read once, when the activity object is built, so a role change later is not seen. Calling
     * equals on the literal means a null role counts as not parent instead of throwing.
     */
    boolean parent = "parent".equals(Session.getRole());

    public StudentResultContainer() {
        // Inherited field, set here so it holds before any lifecycle call runs.
        userId = Session.getStudentId();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate so the superclass reads the session's id from the
        // intent. putExtra replaces any "studentid" the caller passed.
        getIntent().putExtra("studentid", Session.getStudentId());
        super.onCreate(savedInstanceState);

        NavigationView navigationView = findViewById(R.id.side_navigation);
        // Without clear, inflateMenu would add the student items to the menu already there, so
        // items would show twice.
        navigationView.getMenu().clear();
        navigationView.inflateMenu(R.menu.student_drawer);

        BottomNavigationView bottomNavigation = findViewById(R.id.bottom_navigation);
        // The bar keeps one listener, so this replaces any the superclass set.
        bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                Fragment fragment = null;
                switch (item.getItemId()) {
                    case R.id.foot_home:
                        fragment = parent ? new HomeFragment() : new StudentHomeFragment();
                        break;
                    case R.id.foot_mail:
                        fragment = parent ? new MailFragment() : new CheckMailFragment();
                        break;
                    case R.id.foot_calendar:
                        fragment = new CalendarFragment();
                        break;
                    case R.id.foot_user:
                        fragment = new ProfileFragment();
                        break;
                }
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
                // Returning true marks the tapped item as selected in the bar.
                return true;
            }
        });
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        Fragment fragment;
        switch (menuItem.getItemId()) {
            case R.id.pdb:
                fragment = parent ? new HomeFragment() : new StudentHomeFragment();
                break;
            case R.id.psat:
                fragment = new AttendanceCalendarFragment();
                break;
            case R.id.fee:
                fragment = new FeeFragment();
                break;
            case R.id.exam:
                fragment = new ExamFragment();
                break;
            case R.id.result:
                fragment = new ExamFragment2();
                break;
            case R.id.diary:
                fragment = new DiaryFragment();
                break;
            case R.id.timetable:
                fragment = new TimetableFragment2();
                break;
            case R.id.gallery:
                fragment = new GalleryFragment2();
                break;
            case R.id.logout:
                // Finishes this screen and starts the chooser only if clearing the session
                // succeeds. LoginRedirectFragment is still shown in either case.
                if (Session.getInstance(this).clearSession()) {
                    finish();
                    startActivity(new Intent(this, Loginscreen.class));
                }
                fragment = new LoginRedirectFragment();
                break;
            default:
                return true;
        }
        // The drawer closes only after the new fragment's transaction is committed.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
        ((DrawerLayout) findViewById(R.id.drawer)).closeDrawer(GravityCompat.START);
        return true;
    }
}
