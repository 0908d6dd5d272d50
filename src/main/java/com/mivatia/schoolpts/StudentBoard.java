/*
 * Student dashboard screen. On creation it requests a JSON summary from the server and fills the
 * notification, attendance, fee and header views from it. The summary tiles, the bottom bar and
 * the side drawer each replace the content of fragment_container. The request URL is built from
 * Session values when the activity object is constructed. loadDashboard stores the parent profile
 * into Session before the header greeting reads the name back. The bottom bar's home and mail
 * tabs, and the drawer's dashboard entry, get their fragments from homeFragment and mailFragment
 * instead of creating them directly.
 */
package com.mivatia.schoolpts;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;

public class StudentBoard extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * The password parameter is filled from Session.getRole(). Both values are captured once, at
     * construction.
     */
    String studentId = Session.getStudentId(), password = Session.getRole();
    /**
     * Example: student ID "S12" and role "x" give Server.url +
     * "android/studentdbvalues.php?user_name=S12&password=x". The values are joined into the
     * string as they are.
     */
    String dashboardUrl = ApiUrls.Server.url + "android/studentdbvalues.php?user_name=" + studentId +
            "&password=" + password;
    /**
     * Assigned in onCreate from the app-wide queue, and this must happen before loadDashboard adds
     * its request.
     */
    RequestQueue requestQueue;

    TextView headerParentName;
    TextView headerStudentId;
    ImageView parentImage;
    TextView notificationView;
    TextView presentView;
    TextView absentView;
    TextView monthAttendanceView;
    TextView yearAttendanceView;
    TextView feePendingView;
    TextView examResultView;

    /**
     * These hold the last values parsed from the dashboard response and stay null until a response
     * has parsed in full.
     */
    String notification;
    String presentStudents;
    String absentStudents;
    String todayAttendance;
    String monthWorkingDays;
    String monthAttendance;
    String monthAbsentDays;
    String yearWorkingDays;
    String yearAttendance;
    String yearAbsentDays;
    String feeAmount;
    String parentName;
    String parentImageUrl;
    String parentContact;
    String parentEmail;
    String parentAddress;
    String parentRole;
    String studentDob;

    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_student_board);

        notificationView = (TextView) findViewById(R.id.notification_scroll);
        // A TextView marquee scrolls only while the view is selected, so this keeps the
        // notification moving if the layout asks for marquee ellipsizing.
        notificationView.setSelected(true);

        presentView = (TextView) findViewById(R.id.present_school);
        absentView = (TextView) findViewById(R.id.absent_school);
        monthAttendanceView = (TextView) findViewById(R.id.month_attendance);
        yearAttendanceView = (TextView) findViewById(R.id.year_attendance);
        feePendingView = (TextView) findViewById(R.id.fee_pending);
        examResultView = (TextView) findViewById(R.id.exam_result);

        // The month and year attendance tiles both open the same AttendanceCalendarFragment.
        monthAttendanceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment attCalendarFragment = new AttendanceCalendarFragment();
                FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
                trans.replace(R.id.fragment_container, attCalendarFragment);
                trans.commit();
            }
        });

        yearAttendanceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment attCalendarFragment = new AttendanceCalendarFragment();
                FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
                trans.replace(R.id.fragment_container, attCalendarFragment);
                trans.commit();
            }
        });

        feePendingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment feeFragment = new FeeFragment();
                FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
                trans.replace(R.id.fragment_container, feeFragment);
                trans.commit();
            }
        });

        // The exam-result tile opens ExamFragment2, the same fragment as the drawer's result
        // entry.
        examResultView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment examFragment = new ExamFragment2();
                FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
                trans.replace(R.id.fragment_container, examFragment);
                trans.commit();
            }
        });

        BottomNavigationView navigationView = findViewById(R.id.bottom_navigation);
        navigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {

                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                Fragment fragment = null;

                // Home and mail go through the overridable factory methods below. Calendar and
                // profile are fixed here.
                switch (item.getItemId()) {
                    case R.id.foot_home:
                        fragment = homeFragment();
                        break;
                    case R.id.foot_mail:
                        fragment = mailFragment();
                        break;
                    case R.id.foot_calendar:
                        fragment = new CalendarFragment();
                        break;
                    case R.id.foot_user:
                        fragment = new ProfileFragment();
                        break;
                }
                transaction.replace(R.id.fragment_container, fragment);
                transaction.commit();
                return true;
            }
        });

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer);

        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.open, R.string.close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The queue has to be set before loadDashboard, which adds its request to it straight
        // away.
        requestQueue = AppRequestQueue.get(this);

        // This runs before the header views are looked up below. That works because Volley posts
        // its response to the main thread, so the callback cannot run until onCreate has returned
        // and the header views have been assigned.
        loadDashboard();

        NavigationView sideNavigationView = findViewById(R.id.side_navigation);
        sideNavigationView.setNavigationItemSelectedListener(this);

        headerParentName = (TextView) sideNavigationView.getHeaderView(0).findViewById(R.id.parent_name);
        headerStudentId = (TextView) sideNavigationView.getHeaderView(0).findViewById(R.id.student_id);
        parentImage = (ImageView) sideNavigationView.getHeaderView(0).findViewById(R.id.parent_img);
    }

    public void loadDashboard() {

        // GET with no request body. Both callbacks run on the main thread, so they may touch views
        // directly.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, dashboardUrl, null, new Response.Listener<JSONObject>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(JSONObject response) {

                // All 18 keys are read before anything is saved or shown. A single missing key
                // throws JSONException, which skips saveProfile and every view update for this
                // response.
                try {
                    notification = response.getString("notification");
                    presentStudents = response.getString("presentstudents");
                    absentStudents = response.getString("absentstudents");
                    todayAttendance = response.getString("todayattn");
                    monthWorkingDays = response.getString("monthworkingdays");
                    monthAttendance = response.getString("monthattendance");
                    monthAbsentDays = response.getString("absentdaysmonth");
                    yearWorkingDays = response.getString("yearworkingdays");
                    yearAttendance = response.getString("yearattendance");
                    yearAbsentDays = response.getString("absentdaysyear");
                    feeAmount = response.getString("feeamount");
                    parentName = response.getString("parentname");
                    parentImageUrl = response.getString("parentimg");
                    parentContact = response.getString("parentcontact");
                    parentEmail = response.getString("parentemail");
                    parentAddress = response.getString("parentaddress");
                    parentRole = response.getString("parentrole");
                    studentDob = response.getString("studentdob");

                    // The profile is saved first because the greeting on the next line reads the
                    // name back from Session rather than using parentName.
                    Session.getInstance(getApplicationContext()).saveProfile(parentName,parentContact,parentEmail, parentImageUrl, studentDob, parentAddress);

                    headerParentName.setText("Hello, " + Session.getFullName());
                    // Example: student ID "S12" with todayattn "P" gives "Student ID: S12 (P)".
                    headerStudentId.setText("Student ID: " + studentId + " " + "(" + todayAttendance + ")");
                    notificationView.setText(notification);
                    presentView.setText(presentStudents + "\n" + "Present" + "\n" + "Today");
                    absentView.setText(absentStudents + "\n" + "Absent" + "\n" + "Today");
                    // Example: 22 working days, 20 present and 2 absent give "Month
                    // Attendance\nWorking Days: 22\nPresent:20\nAbsent: 2". There is no space
                    // after "Present:". The year tile below follows the same pattern.
                    monthAttendanceView.setText("Month Attendance" + "\n" + "Working Days: " + monthWorkingDays + "\n" + "Present:" + monthAttendance + "\n" + "Absent: " + monthAbsentDays);
                    yearAttendanceView.setText("Year Attendance" + "\n" + "Working Days: " + yearWorkingDays + "\n" + "Present:" + yearAttendance + "\n" + "Absent: " + yearAbsentDays);
                    // Example: feeamount "1500" shows as "1500\nFee\nDue".
                    feePendingView.setText(feeAmount + "\n" + "Fee" + "\n" + "Due");

                    // The parent photo is requested only for a non-empty file name, under
                    // Server.url + "images/docs/".
                    if (parentImageUrl != null && !parentImageUrl.isEmpty()) {
                        String url = ApiUrls.Server.url + "images/docs/" + parentImageUrl;

                        Picasso.get().load(url).into(parentImage);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {
            // Network and server errors are ignored. Nothing is shown or retried, so the tiles
            // keep their layout text and the header keeps whatever it showed before.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        // This only queues the request. The response listener above does all the parsing and
        // updating later.
        requestQueue.add(request);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {

        // Unlike the bottom bar, each case here commits its own transaction. The default case
        // commits nothing and only closes the drawer below.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = null;

        switch (menuItem.getItemId()) {
            case R.id.pdb:
                // Using homeFragment keeps the drawer's dashboard entry and the bottom bar's home
                // tab on the same fragment.
                fragment = homeFragment();
                transaction.replace(R.id.fragment_container, fragment);
                transaction.commit();
                break;
            case R.id.psat:
                fragment = new AttendanceCalendarFragment();
                transaction.replace(R.id.fragment_container, fragment);
                transaction.commit();
                break;
            case R.id.fee:
                fragment = new FeeFragment();
                transaction.replace(R.id.fragment_container, fragment);
                transaction.commit();
                break;
            case R.id.exam:
                fragment = new ExamFragment();
                transaction.replace(R.id.fragment_container, fragment);
                transaction.commit();
                break;
            case R.id.result:
                fragment = new ExamFragment2();
                transaction.replace(R.id.fragment_container, fragment);
                transaction.commit();
                break;
            case R.id.diary:
                fragment = new DiaryFragment();
                transaction.replace(R.id.fragment_container, fragment);
                transaction.commit();
                break;
            case R.id.timetable:
                fragment = new TimetableFragment2();
                transaction.replace(R.id.fragment_container, fragment);
                transaction.commit();
                break;
            case R.id.gallery:
                fragment = new GalleryFragment2();
                transaction.replace(R.id.fragment_container, fragment);
                transaction.commit();
                break;
            case R.id.logout:
                // If clearSession succeeds, this activity finishes and the login screen starts.
                // LoginRedirectFragment is committed in both cases.
                if (Session.getInstance(StudentBoard.this).clearSession()) {
                    finish();
                    Intent i = new Intent(StudentBoard.this, Loginscreen.class);
                    startActivity(i);
                }

                fragment = new LoginRedirectFragment();
                transaction.replace(R.id.fragment_container, fragment);
                transaction.commit();
                break;

            default:
                break;
        }

        // Runs for every item, the default case included, and the item is always reported as
        // handled.
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toggle handles taps on the home button. Any other item goes to the default AppCompat
        // handling.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // home and mail of the bottom bar (home also the drawer's Dashboard); Parentboard gives the parent's
    Fragment homeFragment() {
        // Package-private and not final, so a subclass in this package can return a different
        // fragment for both callers.
        return new StudentHomeFragment();
    }

    /**
     * Used only by the bottom bar's mail tab. The drawer has no mail entry.
     */
    Fragment mailFragment() {
        return new CheckMailFragment();
    }
}
