/*
 * Shows one student's profile, passed in through the launching Intent, inside a teacher-side shell
 * that has a side drawer, a bottom navigation bar and a shared fragment container. onCreate fills
 * the profile views from Intent extras and wires both menus, so that every selection swaps the
 * fragment held in R.id.fragment_container. It then sets up the drawer toggle, gets the request
 * queue and asks the server for today's attendance figure. Session values are read into fields
 * once, when the instance is built, and go into the dashboard URL. The attendance callback writes
 * into a drawer header view that onCreate looks up only after the request is queued, so it relies
 * on the response arriving after onCreate finishes.
 */
package com.mivatia.schoolpts;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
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

public class StudentContainerTc extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener{
    /**
     * The drawer and its toggle are created in onCreate and used again by drawer selections and by
     * the action-bar home button.
     */
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * These views live in the side navigation header, not the main layout, and are looked up from
     * the header in onCreate.
     */
    TextView teacherIdView, teacherNameView;
    ImageView teacherImageView;
    /**
     * Set in onCreate before loadTodayAttendance runs; calling that method earlier would fail on a
     * null queue.
     */
    RequestQueue requestQueue;

    /**
     * These initializers run at construction, so a session change made after this activity exists
     * is not reflected in these values or in the URL below.
     */
    String teacherId = Session.getTeacherId();
    String password = Session.getRole();
    String teacherName = Session.getFullName();
    String teacherImage = Session.getPhoto();

    /**
     * Built by plain concatenation with no URL encoding, so the ID and the value held in password
     * appear in the query exactly as stored.
     */
    String teacherDbUrl = ApiUrls.Server.url + "android/teacherdbvalues.php?user_name=" + teacherId +
            "&password=" + password;


    /**
     * Bound in onCreate and filled only from Intent extras; nothing else in this class updates
     * them.
     */
    private ImageView userImageView;
    private TextView studentIdView, studentNameView, dobView, classView, sectionView, rollNoView, fatherNameView, motherNameView,
            contactView, emailView, addressView;

    /**
     * Sends a GET to teacherDbUrl and expects a JSON object with a string "todayattn", which is
     * shown in brackets after the teacher ID in the drawer header.
     */
    public void loadTodayAttendance() {
        JsonObjectRequest attendanceRequest = new JsonObjectRequest(Request.Method.GET, teacherDbUrl, null, new Response.Listener<JSONObject>() {

            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // If the key is missing, getString throws, the trace is printed and the header
                    // keeps its previous text. Example: teacherId "T12" and todayattn "5/30" give
                    // "Teacher ID: T12 (5/30)".
                    String todayattn = response.getString("todayattn");
                    teacherIdView.setText("Teacher ID: " + teacherId + " " + "(" + todayattn + ")");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Network and server errors are dropped without feedback, leaving the header ID view
            // as the layout set it.
            @Override
            public void onErrorResponse(VolleyError error) {
            }

        });

        // Only queues the request; the listener above runs later, when the response is delivered.
        requestQueue.add(attendanceRequest);
    }

    /**
     * Each known drawer item replaces the container's fragment. No transaction is added to the
     * back stack, so Back does not return to the previous fragment. Unknown IDs change nothing,
     * but the drawer still closes and true is returned.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        FragmentTransaction transaction;
        Fragment fragment;
        switch(item.getItemId()) {
            case R.id.adddiary:
                transaction = getSupportFragmentManager().beginTransaction();
                fragment = new AddDiaryFragment();
                transaction.replace(R.id.fragment_container, fragment);
                transaction.commit();
                break;
            case R.id.tdb:
                transaction = getSupportFragmentManager().beginTransaction();
                fragment = new TeacherHomeFragment();
                transaction.replace(R.id.fragment_container, fragment);
                transaction.commit();
                break;
            case R.id.tsat:
                transaction = getSupportFragmentManager().beginTransaction();
                fragment = new ClassStudentFragment2();
                transaction.replace(R.id.fragment_container, fragment);
                transaction.commit();
                break;
            case R.id.yattn:
                transaction = getSupportFragmentManager().beginTransaction();
                fragment = new TeacherAttendanceFragment();
                transaction.replace(R.id.fragment_container, fragment);
                transaction.commit();
                break;
            case R.id.checkdiary:
                transaction = getSupportFragmentManager().beginTransaction();
                fragment = new DiaryFragment2();
                transaction.replace(R.id.fragment_container, fragment);
                transaction.commit();
                break;

            case R.id.gallery:
                transaction = getSupportFragmentManager().beginTransaction();
                fragment = new GalleryFragment3();
                transaction.replace(R.id.fragment_container, fragment);
                transaction.commit();
                break;
            case R.id.timetable:
                transaction = getSupportFragmentManager().beginTransaction();
                fragment = new TimetableFragment3();
                transaction.replace(R.id.fragment_container, fragment);
                transaction.commit();
                break;

            case R.id.logout:
                // The activity finishes and the login screen starts only when clearSession reports
                // success. The redirect fragment below is committed in either case.
                if (Session.getInstance(this).clearSession()) {

                    finish();

                    Intent LoginScreen = new Intent(StudentContainerTc.this,
                            Loginscreen.class);
                    startActivity(LoginScreen);

                }
                transaction = getSupportFragmentManager().beginTransaction();
                fragment = new LoginRedirectFragment();
                transaction.replace(R.id.fragment_container, fragment);
                transaction.commit();
                break;

            case R.id.students:
                transaction = getSupportFragmentManager().beginTransaction();
                fragment = new ClassStudentFragment();
                transaction.replace(R.id.fragment_container, fragment);
                transaction.commit();
                break;
            // "addresult" and "exam" both open the same exams fragment.
            case R.id.addresult:
                transaction = getSupportFragmentManager().beginTransaction();
                fragment = new TeacherExamsFragment();
                transaction.replace(R.id.fragment_container, fragment);
                transaction.commit();
                break;

            case R.id.exam:
                transaction = getSupportFragmentManager().beginTransaction();
                fragment = new TeacherExamsFragment();
                transaction.replace(R.id.fragment_container, fragment);
                transaction.commit();
                break;
            case R.id.result:
                transaction = getSupportFragmentManager().beginTransaction();
                fragment = new StudentResultFragment();
                transaction.replace(R.id.fragment_container, fragment);
                transaction.commit();
                break;
            case R.id.salary:
                transaction = getSupportFragmentManager().beginTransaction();
                fragment = new SalaryFragment();
                transaction.replace(R.id.fragment_container, fragment);
                transaction.commit();
                break;
        }

        // This runs after every selection, including logout and unmatched IDs, so the drawer never
        // stays open.
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait, so rotation never recreates the activity and never repeats
        // the attendance request.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The layout must contain every ID looked up below, including the drawer, both navigation
        // views and fragment_container.
        setContentView(R.layout.activity_student_container_tc);

        userImageView = findViewById(R.id.user_img);
        studentIdView = findViewById(R.id.student_id);
        studentNameView = findViewById(R.id.student_name);
        dobView = findViewById(R.id.student_dob);
        classView = findViewById(R.id.student_class);
        sectionView = findViewById(R.id.student_section);
        rollNoView = findViewById(R.id.student_rollno);
        fatherNameView = findViewById(R.id.father_name);
        motherNameView = findViewById(R.id.mother_name);
        contactView = findViewById(R.id.contact);
        emailView = findViewById(R.id.email);
        addressView = findViewById(R.id.address);

        // The photo loads only when the extra is present and non-empty; otherwise the image view
        // keeps whatever the layout gives it.
        String stupicname = getIntent().getStringExtra("studentimg");
        String imagepathstudent = ApiUrls.Server.url + "images/docs/" + stupicname;
        if (stupicname != null) {
            if (!stupicname.isEmpty())
                Picasso.get().load(imagepathstudent).into(userImageView);
        }

        // A missing extra is concatenated as the text "null", for example "Student ID: null", so
        // the caller must supply every key read here.
        studentIdView.setText("Student ID: " + getIntent().getStringExtra("student_id"));
        studentNameView.setText("Name: " + getIntent().getStringExtra("studentname"));
        dobView.setText("Date of Birth: " + getIntent().getStringExtra("dob"));
        classView.setText("Class: " + getIntent().getStringExtra("studentclass"));
        sectionView.setText("Section: " + getIntent().getStringExtra("section"));
        rollNoView.setText("Roll No: " + getIntent().getStringExtra("rollno"));
        fatherNameView.setText("Father Name: " + getIntent().getStringExtra("fathername"));
        motherNameView.setText("Mother Name: " + getIntent().getStringExtra("mothername"));
        contactView.setText("Phone: " + getIntent().getStringExtra("contact"));
        emailView.setText("Email: " + getIntent().getStringExtra("email"));
        addressView.setText("Address: " + getIntent().getStringExtra("address"));

        //Bottom navigation view
        BottomNavigationView bottomNavigationView = findViewById(R.id.bottom_navigation);
        // The listener returns true for every item, so the tapped item shows as selected. The four
        // items map to home, inbox, calendar and profile fragments.
        bottomNavigationView.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                        Fragment selectedFragment = null;
                        switch (item.getItemId()) {
                            case R.id.foot_home:
                                selectedFragment = new TeacherHomeFragment();
                                break;
                            case R.id.foot_mail:
                                selectedFragment = new InboxFragment2();
                                break;

                            case R.id.foot_calendar:
                                selectedFragment = new CalendarFragment();
                                break;

                            case R.id.foot_user:
                                selectedFragment = new PrincipalProfileFragment();
                                break;

                        }
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.fragment_container, selectedFragment);
                        transaction.commit();
                        return true;
                    }
                });

        drawerLayout = findViewById(R.id.drawer);
        // The toggle links the action-bar icon to the drawer. syncState matches the icon to the
        // drawer's current open or closed state.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
                R.string.open, R.string.close) ;
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();


        // Shows the home button; its taps reach onOptionsItemSelected, where the toggle handles
        // them.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);//to show navigation button

        // Must come before loadTodayAttendance, which adds its request to this queue.
        requestQueue = AppRequestQueue.get(this);

        //load today's attendance
        loadTodayAttendance();

        NavigationView navigationView = findViewById(R.id.side_navigation);
        // This activity itself handles drawer selections through onNavigationItemSelected.
        navigationView.setNavigationItemSelectedListener(this);

        // The first header view holds the teacher name, ID and photo. teacherIdView is assigned
        // here, after the attendance request was queued, which the callback depends on.
        View headerView = navigationView.getHeaderView(0);
        teacherNameView = headerView.findViewById(R.id.teacher_name);
        teacherIdView = headerView.findViewById(R.id.teacher_id);
        teacherImageView = headerView.findViewById(R.id.teacher_img);

        teacherNameView.setText("Name: " + teacherName);

        String imagepath = ApiUrls.Server.url + "images/docs/" + teacherImage;
        // Same rule as the student photo: the teacher picture loads only for a non-null, non-empty
        // session photo name.
        if (teacherImage != null) {
            if (!teacherImage.isEmpty())
                Picasso.get().load(imagepath).into(teacherImageView);
        }
    }

    /**
     * Returns true when the toggle consumed the tap on the home icon, opening or closing the
     * drawer. Any other item falls through to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if(drawerToggle.onOptionsItemSelected(item))
            return true;
        return super.onOptionsItemSelected(item);
    }
}
