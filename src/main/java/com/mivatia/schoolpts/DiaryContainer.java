/*
 * Shows one diary entry taken from the launching Intent's extras, inside the app's drawer and
 * bottom-bar shell for parent and student accounts. onCreate fills the entry labels, wires the
 * bottom bar according to Session.getRole(), builds the drawer and its header from Session values,
 * and then calls loadTodayAttendance. That method sends a Volley GET and, on success, appends the
 * server's "todayattn" value to the student ID label in the drawer header. Both menus work the
 * same way: they swap a new fragment into R.id.fragment_container.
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

/**
 * onCreate registers the activity as the side drawer's item listener, so onNavigationItemSelected
 * below handles every drawer tap, and onOptionsItemSelected passes the action-bar toggle button to
 * the drawer.
 */
public class DiaryContainer extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    private TextView subjectView, diaryDateView, teacherNameView, teacherIdView, diaryTaskView, studentIdView, studentClassView;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    RequestQueue requestQueue;
    /**
     * Holds the last "todayattn" value received and stays null until a response succeeds.
     */
    String todayAttendance;
    TextView parentNameView;
    ImageView parentImageView;
    /**
     * These initializers run when the activity object is built, before onCreate. They capture the
     * Session values of that moment, and todayAttendanceUrl is built from them once.
     */
    String userName = Session.getStudentId();
    String password = Session.getRole();
    String displayName = Session.getFullName();
    String photoName = Session.getPhoto();
    /**
     * The user name and the value read into password are joined into the query exactly as they
     * are.
     */
    String todayAttendanceUrl = ApiUrls.Server.url + "android/parentdbvalues.php?user_name="+userName+"&password="+password;

    /**
     * Needs requestQueue and studentIdView to be assigned first, which is why onCreate calls it
     * last. The request is queued here, and the listener runs later once the response arrives.
     */
    public void loadTodayAttendance() {
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.GET, todayAttendanceUrl, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    @SuppressLint("SetTextI18n")
                    public void onResponse(JSONObject response) {
                        try {
                            // getString throws JSONException when the key is absent, and the catch
                            // then leaves the label unchanged. Example: userName "S12" and
                            // todayattn "P" give "Student ID: S12 (P)".
                            todayAttendance = response.getString("todayattn");
                            studentIdView.setText("Student ID: " + userName + " (" + todayAttendance + ")");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            // Network and HTTP failures arrive here. Since nothing is done, the header label keeps
            // the text its layout gave it.
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are ignored.
            }
        });

        requestQueue.add(objectRequest);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        FragmentTransaction fragmentTransaction;
        Fragment fragment;
        // Each handled drawer id puts a new fragment instance in place of whatever
        // R.id.fragment_container holds. An id not listed changes nothing but still closes the
        // drawer below.
        switch (menuItem.getItemId()) {
            case R.id.gallery:
                fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragment = new GalleryFragment3();
                fragmentTransaction.replace(R.id.fragment_container, fragment);
                fragmentTransaction.commit();
                break;
            case R.id.pdb:
                fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragment = new HomeFragment();
                fragmentTransaction.replace(R.id.fragment_container, fragment);
                fragmentTransaction.commit();
                break;
            case R.id.psat:
                fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragment = new AttendanceCalendarFragment();
                fragmentTransaction.replace(R.id.fragment_container, fragment);
                fragmentTransaction.commit();
                break;
            case R.id.diary:
                fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragment = new DiaryFragment();
                fragmentTransaction.replace(R.id.fragment_container, fragment);
                fragmentTransaction.commit();
                break;
            case R.id.exam:
                fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragment = new ExamFragment();
                fragmentTransaction.replace(R.id.fragment_container, fragment);
                fragmentTransaction.commit();
                break;
            case R.id.result:
                fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragment = new ExamFragment2();
                fragmentTransaction.replace(R.id.fragment_container, fragment);
                fragmentTransaction.commit();
                break;
            case R.id.timetable:
                fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragment = new TimetableFragment2();
                fragmentTransaction.replace(R.id.fragment_container, fragment);
                fragmentTransaction.commit();
                break;
            case R.id.fee:
                fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragment = new FeeFragment();
                fragmentTransaction.replace(R.id.fragment_container, fragment);
                fragmentTransaction.commit();
                break;

            case R.id.logout:
                // When clearSession returns true, the activity finishes and the login screen
                // starts. The LoginRedirectFragment transaction after this block runs in both
                // outcomes.
                if (Session.getInstance(this).clearSession()) {
                    finish();
                    startActivity(new Intent(this, Loginscreen.class));
                }
                fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragment = new LoginRedirectFragment();
                fragmentTransaction.replace(R.id.fragment_container, fragment);
                fragmentTransaction.commit();
                break;
        }
        // Runs for every selection, including unmatched ids. Returning true marks the tapped item
        // as the selected one.
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fixes the screen to portrait, so rotation does not recreate the activity.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_diary_container);
        subjectView = (TextView) findViewById(R.id.subject);
        diaryDateView = (TextView) findViewById(R.id.diary_date);
        teacherNameView = (TextView) findViewById(R.id.teachername);
        studentIdView = (TextView) findViewById(R.id.studentid);
        studentClassView = (TextView) findViewById(R.id.studentclass);
        teacherIdView = (TextView) findViewById(R.id.teacher_id);
        diaryTaskView = (TextView) findViewById(R.id.diarytaskfull);


        // getStringExtra returns null for a missing extra, and string concatenation then prints it
        // as "null", e.g. "Subject: null".
        subjectView.setText("Subject: "+ getIntent().getStringExtra("subject"));
        diaryDateView.setText("Date: "+ getIntent().getStringExtra("diarydate"));
        // This writes to the studentid view in the entry layout. Later in onCreate the
        // studentIdView field is pointed at the drawer header view, so the attendance response
        // never touches this label.
        studentIdView.setText("Student ID: "+ getIntent().getStringExtra("student_id"));
        studentClassView.setText("Student Class: "+ getIntent().getStringExtra("studentclass"));
        teacherNameView.setText("Teacher Name: "+ getIntent().getStringExtra("teacher_name"));
        teacherIdView.setText("Teacher ID: "+ getIntent().getStringExtra("teacher_id"));
        diaryTaskView.setText( getIntent().getStringExtra("diarytaskfull"));

        // Parents and students share the calendar and profile tabs but get different home and mail
        // fragments. A role other than these two leaves the bottom bar without a listener.
        if (Session.getRole().equals("parent")) {
            BottomNavigationView bottomNavigationView = (BottomNavigationView) findViewById(R.id.bottom_navigation);

            bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(MenuItem item) {
                    Fragment selectedFragment = null;
                    switch (item.getItemId()) {
                        case R.id.foot_home:
                            selectedFragment = new HomeFragment();
                            break;

                        case R.id.foot_calendar:
                            selectedFragment = new CalendarFragment();
                            break;

                        case R.id.foot_mail:
                            selectedFragment = new MailFragment();
                            break;

                        case R.id.foot_user:
                            selectedFragment = new ProfileFragment();
                            break;
                    }
                    // commit schedules the replacement on the main thread rather than running it
                    // at once.
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.fragment_container, selectedFragment);
                    transaction.commit();
                    return true;
                }
            });
        }

        if (Session.getRole().equals("student")) {
            BottomNavigationView bottomNavigationView = (BottomNavigationView) findViewById(R.id.bottom_navigation);

            bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(MenuItem item) {
                    Fragment selectedFragment = null;
                    switch (item.getItemId()) {
                        case R.id.foot_home:
                            selectedFragment = new StudentHomeFragment();
                            break;

                        case R.id.foot_calendar:
                            selectedFragment = new CalendarFragment();
                            break;

                        case R.id.foot_mail:
                            selectedFragment = new CheckMailFragment();
                            break;

                        case R.id.foot_user:
                            selectedFragment = new ProfileFragment();
                            break;
                    }
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.fragment_container, selectedFragment);
                    transaction.commit();
                    return true;
                }
            });
        }

        drawerLayout = findViewById(R.id.drawer);
        // The toggle listens to the drawer so the action-bar icon follows its open/closed state.
        // syncState sets the icon to match the drawer's current state.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.open, R.string.close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Must be assigned before loadTodayAttendance runs, since that method adds its request to
        // this queue.
        requestQueue = AppRequestQueue.get(this);

        NavigationView side_nav = (NavigationView)findViewById(R.id.side_navigation);

        side_nav.setNavigationItemSelectedListener(this);

        // Header view 0 is the drawer's first header. Its parent_name, student_id and parent_img
        // views are read from it.
        parentNameView = side_nav.getHeaderView(0).findViewById(R.id.parent_name);
        // From here on the student ID view is the one in the drawer header.
        studentIdView = side_nav.getHeaderView(0).findViewById(R.id.student_id);
        parentImageView = side_nav.getHeaderView(0).findViewById(R.id.parent_img);

        parentNameView.setText("Hello, " + displayName);

        // With no photo name, the header image keeps whatever its layout defines. Otherwise
        // Picasso loads it from the server's images/docs path asynchronously.
        if(photoName != null && !photoName.isEmpty()) {
            String profileImage = ApiUrls.Server.url + "images/docs/" + photoName;
            Picasso.get().load(profileImage).into(parentImageView);
        }

        // Called after studentIdView is repointed at the header view, so the attendance text lands
        // in the drawer header.
        loadTodayAttendance();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes the home/up button to open or close the drawer. Any other item goes
        // to the default handling.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


}
