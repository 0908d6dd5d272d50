/*
 * Shows one diary entry from the launching Intent's extras inside the drawer and bottom-bar shell
 * for teacher accounts. onCreate fills the entry labels, installs the teacher bottom bar with no
 * role check, sets up the drawer, starts loadTodayAttendance, and then fills the drawer header
 * from Session values. On success, the attendance response writes the server's "todayattn" value
 * into the header's teacher ID label. Drawer and bottom-bar selections both swap a new fragment
 * into R.id.fragment_container.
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
 * Registered in onCreate as the side drawer's item listener, so onNavigationItemSelected handles
 * every drawer tap.
 */
public class DiaryContainerTc extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * taskTeacherIdView and taskTeacherNameView are the entry's own labels. teacherIdView and
     * teacherNameView below are the drawer header's labels, even though both ID views use
     * R.id.teacher_id under different roots.
     */
    private TextView subjectView, diaryDateView, taskTeacherNameView, taskTeacherIdView, diaryTaskView, studentIdView, studentClassView;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    RequestQueue requestQueue;
    TextView teacherNameView, teacherIdView;
    ImageView teacherImageView;
    /**
     * These initializers run at construction, before onCreate, so the URL holds the teacher ID and
     * the value read into password as they were at that moment.
     */
    String userName = Session.getTeacherId();
    String password = Session.getRole();
    String displayName = Session.getFullName();
    String photoName = Session.getPhoto();
    String todayAttendanceUrl = ApiUrls.Server.url + "android/teacherdbvalues.php?user_name="+userName+"&password="+password;

    /**
     * The listener writes to teacherIdView, so that field must already hold the header view when
     * the response is delivered. onCreate assigns it only after queuing the request.
     */
    public void loadTodayAttendance() {
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.GET, todayAttendanceUrl, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    @SuppressLint("SetTextI18n")
                    public void onResponse(JSONObject response) {
                        try {
                            // A missing "todayattn" key throws JSONException and leaves the label
                            // unchanged. Example: userName "T7" and "P" give "Teacher ID: T7 (P)".
                            String todayAttendance = response.getString("todayattn");
                            teacherIdView.setText("Teacher ID: " + userName + " (" + todayAttendance + ")");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            // Failures are dropped, so on error the header ID label keeps its layout text.
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are ignored.
            }
        });

        // Volley sends the request on its own threads, and the listener above runs when the
        // response is delivered.
        requestQueue.add(objectRequest);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        FragmentTransaction fragmentTransaction;
        Fragment fragment;
        // Each handled id replaces the container's content with a new fragment. Both exam and
        // addresult open TeacherExamsFragment, and unmatched ids only close the drawer.
        switch (menuItem.getItemId()) {
            case R.id.gallery:
                fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragment = new GalleryFragment3();
                fragmentTransaction.replace(R.id.fragment_container, fragment);
                fragmentTransaction.commit();
                break;
            case R.id.tdb:
                fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragment = new TeacherHomeFragment();
                fragmentTransaction.replace(R.id.fragment_container, fragment);
                fragmentTransaction.commit();
                break;
            case R.id.tsat:
                fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragment = new ClassStudentFragment2();
                fragmentTransaction.replace(R.id.fragment_container, fragment);
                fragmentTransaction.commit();
                break;
            case R.id.adddiary:
                fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragment = new AddDiaryFragment();
                fragmentTransaction.replace(R.id.fragment_container, fragment);
                fragmentTransaction.commit();
                break;
            case R.id.checkdiary:
                fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragment = new DiaryFragment2();
                fragmentTransaction.replace(R.id.fragment_container, fragment);
                fragmentTransaction.commit();
                break;
            case R.id.exam:
                fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragment = new TeacherExamsFragment();
                fragmentTransaction.replace(R.id.fragment_container, fragment);
                fragmentTransaction.commit();
                break;
            case R.id.yattn:
                fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragment = new TeacherAttendanceFragment();
                fragmentTransaction.replace(R.id.fragment_container, fragment);
                fragmentTransaction.commit();
                break;
            case R.id.salary:
                fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragment = new SalaryFragment();
                fragmentTransaction.replace(R.id.fragment_container, fragment);
                fragmentTransaction.commit();
                break;
            case R.id.addresult:
                fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragment = new TeacherExamsFragment();
                fragmentTransaction.replace(R.id.fragment_container, fragment);
                fragmentTransaction.commit();
                break;
            case R.id.students:
                fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragment = new ClassStudentFragment();
                fragmentTransaction.replace(R.id.fragment_container, fragment);
                fragmentTransaction.commit();
                break;
            case R.id.timetable:
                fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragment = new TimetableFragment3();
                fragmentTransaction.replace(R.id.fragment_container, fragment);
                fragmentTransaction.commit();
                break;
            case R.id.result:
                fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragment = new StudentResultFragment();
                fragmentTransaction.replace(R.id.fragment_container, fragment);
                fragmentTransaction.commit();
                break;
            case R.id.logout:
                // On a successful clearSession the activity finishes and opens the login screen.
                // The LoginRedirectFragment replacement below runs either way.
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
        // Closes the drawer after any selection. Returning true keeps the tapped item highlighted.
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Uses the teacher layout, which must contain the entry views, bottom_navigation, drawer
        // and side_navigation ids looked up here.
        setContentView(R.layout.activity_diary_container_tc);
        subjectView = (TextView) findViewById(R.id.subject);
        diaryDateView = (TextView) findViewById(R.id.diary_date);
        taskTeacherNameView = (TextView) findViewById(R.id.teachername);
        studentIdView = (TextView) findViewById(R.id.studentid);
        studentClassView = (TextView) findViewById(R.id.studentclass);
        taskTeacherIdView = (TextView) findViewById(R.id.teacher_id);
        diaryTaskView = (TextView) findViewById(R.id.diarytaskfull);


        // A missing extra yields null, which string concatenation prints as "null".
        subjectView.setText("Subject: "+ getIntent().getStringExtra("subject"));
        diaryDateView.setText("Date: "+ getIntent().getStringExtra("diarydate"));
        studentIdView.setText("Student ID: "+ getIntent().getStringExtra("student_id"));
        studentClassView.setText("Student Class: "+ getIntent().getStringExtra("studentclass"));
        taskTeacherNameView.setText("Teacher Name: "+ getIntent().getStringExtra("teacher_name"));
        taskTeacherIdView.setText("Teacher ID: "+ getIntent().getStringExtra("teacher_id"));
        diaryTaskView.setText( getIntent().getStringExtra("diarytaskfull"));

        // Installed with no role check, unlike the parent/student variant, with teacher-specific
        // home, mail and profile fragments.
        BottomNavigationView bottomNavigationView = (BottomNavigationView) findViewById(R.id.bottom_navigation);

        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                Fragment selectedFragment = null;
                switch (item.getItemId()) {
                    case R.id.foot_home:
                        selectedFragment = new TeacherHomeFragment();
                        break;

                    case R.id.foot_calendar:
                        selectedFragment = new CalendarFragment();
                        break;

                    case R.id.foot_mail:
                        selectedFragment = new InboxFragment2();
                        break;

                    case R.id.foot_user:
                        selectedFragment = new PrincipalProfileFragment();
                        break;
                }
                // commit schedules the swap asynchronously on the main thread.
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_container, selectedFragment);
                transaction.commit();
                return true;
            }
        });

        drawerLayout = findViewById(R.id.drawer);
        // The toggle keeps the action-bar icon in step with the drawer. syncState aligns it with
        // the current open/closed state.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.open, R.string.close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Assigned just before loadTodayAttendance, which adds its request to this queue.
        requestQueue = AppRequestQueue.get(this);

        // Queued before the drawer header fields below are assigned, so the listener relies on
        // teacherIdView being set by the time the response is delivered.
        loadTodayAttendance();

        NavigationView side_nav = (NavigationView)findViewById(R.id.side_navigation);

        side_nav.setNavigationItemSelectedListener(this);

        // All three header views come from header 0 of the side navigation.
        teacherNameView = side_nav.getHeaderView(0).findViewById(R.id.teacher_name);
        teacherIdView = side_nav.getHeaderView(0).findViewById(R.id.teacher_id);
        teacherImageView = side_nav.getHeaderView(0).findViewById(R.id.teacher_img);

        teacherNameView.setText("Name: " + displayName);

        // Without a photo name the header image keeps its layout default. Otherwise Picasso
        // fetches it from images/docs on the server in the background.
        if(photoName != null && !photoName.isEmpty()) {
            String profileImage = ApiUrls.Server.url + "images/docs/" + photoName;
            Picasso.get().load(profileImage).into(teacherImageView);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true when the toggle handled the home button by opening or closing the drawer.
        // Other items fall through to the default handling.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


}
