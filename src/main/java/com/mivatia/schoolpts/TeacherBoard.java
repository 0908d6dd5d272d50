/*
 * Runs the teacher dashboard screen. onCreate binds the summary TextViews and wires tap handlers,
 * the bottom bar and the side drawer, so that menu choices replace the fragment in
 * R.id.fragment_container. It then calls loadDashboard, which sends one GET through the shared
 * Volley queue to the teacherdbvalues endpoint. The constructor builds that URL from the teacher
 * ID and role held in Session. The response fills the string fields, stores the parent profile
 * through Session.saveProfile, and writes counts, attendance, salary due and the drawer header
 * greeting into the views. The queue must be assigned before loadDashboard runs.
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

import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

public class TeacherBoard extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Each value is kept as the raw string from the JSON response, never parsed to a number, and
     * is only concatenated into view labels.
     */
    String notification, presentStudents, absentStudents, todayAttendance, monthWorkingDays, yearWorkingDays, monthAbsentDays, yearAbsentDays,
            monthPresentCount, yearPresentCount, feeAmount, parentName, parentImage, parentEmail, parentContact, parentAddress, parentRole, studentDob;
    /**
     * Assigned in onCreate from AppRequestQueue.get before loadDashboard is called. If it were
     * still null, requestQueue.add would throw a NullPointerException.
     */
    RequestQueue requestQueue;
    /**
     * Most of these views come from the activity layout. teacherName and teacherIdView come from
     * the drawer header instead. All are assigned in onCreate.
     */
    TextView notificationScroll, presentClass, absentClass, monthAttendanceView, yearAttendanceView, salaryPending, examResult, teacherName, teacherIdView;
    ImageView teacherImage;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;

    /**
     * Field initializers run when the activity instance is created, before the constructor body.
     * The Session values are read once at that moment, so later changes to Session do not reach
     * these fields.
     */
    String teacherId = Session.getTeacherId();
    /**
     * Holds whatever Session.getRole returns. The constructor sends it as the password query
     * parameter.
     */
    String password = Session.getRole();

    public TeacherBoard() {
        // The query string is built by plain concatenation. For example, teacherId "T12" and role
        // "teacher" give ...android/teacherdbvalues.php?user_name=T12&password=teacher.
        teacherDataUrl=ApiUrls.Server.url + "android/teacherdbvalues.php?user_name="+teacherId+"&password="+password;
    }
    /**
     * This field has no initializer, so the value assigned in the constructor body stays in place.
     */
    String teacherDataUrl;
    /**
     * Returns as soon as the request is queued. The listener below runs later on the main thread,
     * after onCreate has returned, and by then the drawer header views have been assigned.
     */
    public void loadDashboard(){
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, teacherDataUrl, null, new Response.Listener<JSONObject>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(JSONObject response) {
                // getString throws JSONException for a missing key. Because the keys are read in
                // this order, one missing key skips the remaining reads, the profile save and
                // every view update.
                try {
                    notification =response.getString("notification");
                    presentStudents =response.getString("presentstudents");
                    absentStudents =response.getString("absentstudents");
                    todayAttendance =response.getString("todayattn");
                    monthWorkingDays =response.getString("monthworkingdays");
                    monthPresentCount =response.getString("monthattendance");
                    monthAbsentDays =response.getString("absentdaysmonth");
                    yearWorkingDays =response.getString("yearworkingdays");
                    yearPresentCount =response.getString("yearattendance");
                    yearAbsentDays =response.getString("absentdaysyear");
                    feeAmount =response.getString("feeamount");
                    parentName =response.getString("parentname");
                    parentImage=response.getString("parentimg");
                    parentContact =response.getString("parentcontact");
                    parentEmail=response.getString("parentemail");
                    parentAddress=response.getString("parentaddress");
                    parentRole=response.getString("parentrole");
                    studentDob=response.getString("studentdob");

                    // Session.getInstance runs with the application context before the static
                    // saveProfile call, so the Session instance exists before the profile is
                    // stored.
                    Session.getInstance(getApplicationContext());
                    // The arguments go in the order name, contact, email, image, date of birth,
                    // address. parentRole is read but not stored.
                    Session.saveProfile(parentName, parentContact, parentEmail, parentImage, studentDob, parentAddress);

                    // The greeting comes from Session.getFullName, not from the response, so it
                    // shows whatever Session holds after the save above.
                    teacherName.setText("Hello, "+Session.getFullName());
                    // For example, teacherId "T12" and todayattn "Present" give "Teacher ID: T12
                    // (Present)".
                    teacherIdView.setText("Teacher ID: "+teacherId+" ("+todayAttendance+")");
                    notificationScroll.setText(notification);
                    presentClass.setText(presentStudents+"\nPresent\nToday");
                    absentClass.setText(absentStudents+"\nAbsent\nToday");
                    // For example, 22 working days, 20 present and 2 absent give "Month
                    // Attendance\nWorking Days: 22\nPresent:20\nAbsent: 2". The year label below
                    // follows the same pattern.
                    monthAttendanceView.setText( "Month Attendance\nWorking Days: " +monthWorkingDays+"\nPresent:"+monthPresentCount+"\nAbsent: "+monthAbsentDays );
                    yearAttendanceView.setText( "Year Attendance\nWorking Days: " +yearWorkingDays+"\nPresent:"+yearPresentCount+"\nAbsent: "+yearAbsentDays );
                    salaryPending.setText(feeAmount+"\nSalary\nDue");

                    // Only a non-empty file name triggers a load. Otherwise the header image keeps
                    // whatever the layout supplies.
                    if (parentImage != null && !parentImage.isEmpty()) {
                        String imagePath=ApiUrls.Server.url + "images/docs/"+parentImage;
                        // Picasso fetches the file from the server's images/docs path in the
                        // background and sets it on the header ImageView when it arrives.
                        Picasso.get().load(imagePath).into(teacherImage);
                    }

                } catch (JSONException j) {
                    // The trace is printed and any views not yet updated keep their earlier text.
                    j.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        // Queuing hands the request to Volley's background network work. Nothing on the screen
        // changes until a listener fires.
        requestQueue.add(jsonRequest);

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_teacher_board);

        notificationScroll=(TextView)findViewById(R.id.notification_scroll);
        // A TextView marquee only scrolls while the view is selected. Selecting it here lets the
        // notification text scroll when the layout sets marquee ellipsizing.
        notificationScroll.setSelected( true );

        presentClass = (TextView) findViewById(R.id.present_class);
        absentClass =(TextView) findViewById(R.id.absent_class);
        monthAttendanceView =(TextView)findViewById(R.id.month_attendance);
        yearAttendanceView =(TextView)findViewById(R.id.year_attendance);
        salaryPending = (TextView)findViewById(R.id.salary_pending);
        examResult = (TextView)findViewById(R.id.exam_result);

        // Tapping the present count opens the class student list.
        presentClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Create an instance of the fragment
                ClassStudentFragment2 fragment = new ClassStudentFragment2();

                // Start a transaction to navigate to the fragment
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                // replace removes whatever fragment is in the container. No back-stack entry is
                // added, so Back leaves the activity instead of returning to the previous
                // fragment.
                transaction.replace(R.id.fragment_container, fragment);
                transaction.commit();
            }
        });

        // The month and year attendance views both open the same TeacherAttendanceFragment.
        monthAttendanceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Create an instance of the fragment
                TeacherAttendanceFragment fragment = new TeacherAttendanceFragment();

                // Start a transaction to navigate to the fragment
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_container, fragment);
                transaction.commit();
            }
        });

        yearAttendanceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Create an instance of the fragment
                TeacherAttendanceFragment fragment = new TeacherAttendanceFragment();

                // Start a transaction to navigate to the fragment
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_container, fragment);
                transaction.commit();
            }
        });

        // Tapping the salary due figure opens SalaryFragment.
        salaryPending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Create an instance of the fragment
                SalaryFragment fragment = new SalaryFragment();

                // Start a transaction to navigate to the fragment
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_container, fragment);
                transaction.commit();
            }
        });

        // examResult is not filled by loadDashboard. It only acts as a shortcut to
        // StudentResultFragment.
        examResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Create an instance of the fragment
                StudentResultFragment fragment = new StudentResultFragment();

                // Start a transaction to navigate to the fragment
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_container, fragment);
                transaction.commit();
            }
        });

        //Start Bottom Navigation
        BottomNavigationView navigation = findViewById(R.id.bottom_navigation);
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item){

                // Each of the four bottom-bar IDs below assigns its own fragment.
                Fragment fragment=null;

                switch (item.getItemId()){
                    case R.id.foot_calendar:
                        fragment = new CalendarFragment();
                        break;

                    case R.id.foot_home:
                        fragment = new TeacherHomeFragment();
                        break;

                    case R.id.foot_mail:
                        fragment = new InboxFragment2();
                        break;

                    case R.id.foot_user:
                        fragment = new PrincipalProfileFragment();
                        break;
                }
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

                transaction.replace(R.id.fragment_container, fragment);

                transaction.commit();
                // Returning true marks the tapped bottom-bar item as selected.
                return true;
            }
        });


        drawerLayout = findViewById(R.id.drawer);
        // The toggle links the drawer to the action bar's home button. syncState matches the
        // indicator to the drawer's current open or closed state.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.open, R.string.close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        // Shows the home indicator that the toggle uses. This relies on the theme providing a
        // support action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //Creating RequestQueue
        requestQueue = AppRequestQueue.get(this);

        // Must come after requestQueue is assigned above. The header views it writes to are
        // assigned below, before its listener can run.
        loadDashboard();

        //setup side navigation listener
        NavigationView sideNavigation = (NavigationView)findViewById(R.id.side_navigation);
        sideNavigation.setNavigationItemSelectedListener(this);

        // Access the header view of the NavigationView
        View headerView = sideNavigation.getHeaderView(0);
        // These three header views receive the greeting, the ID with today's attendance, and the
        // photo set in loadDashboard's listener.
        teacherName=(TextView)headerView.findViewById(R.id.teacher_name);
        teacherIdView=(TextView)headerView.findViewById(R.id.teacher_id);
        teacherImage = (ImageView)headerView.findViewById(R.id.teacher_img);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes taps on the home button to open or close the drawer. Other items
        // fall through to the default handling.
        if(drawerToggle.onOptionsItemSelected(item)){
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        FragmentTransaction transaction;

        // Show the fragment for the selected side menu item
        switch (item.getItemId()) {
            // "students" opens ClassStudentFragment, while "tsat" opens ClassStudentFragment2, the
            // same screen the present-count tap opens.
            case (R.id.students):transaction = getSupportFragmentManager().beginTransaction();
                Fragment classStudents = new ClassStudentFragment();
                transaction.replace(R.id.fragment_container, classStudents);
                transaction.commit();
                break;
            case (R.id.tsat):transaction = getSupportFragmentManager().beginTransaction();
                Fragment students = new ClassStudentFragment2();
                transaction.replace(R.id.fragment_container, students);
                transaction.commit();
                break;
            case (R.id.tdb):transaction = getSupportFragmentManager().beginTransaction();
                Fragment home = new TeacherHomeFragment();
                transaction.replace(R.id.fragment_container, home);
                transaction.commit();
                break;

            case (R.id.yattn):transaction = getSupportFragmentManager().beginTransaction();
                Fragment attendance = new TeacherAttendanceFragment();
                transaction.replace(R.id.fragment_container, attendance);
                transaction.commit();
                break;
            case (R.id.salary):transaction = getSupportFragmentManager().beginTransaction();
                Fragment salary = new SalaryFragment();
                transaction.replace(R.id.fragment_container, salary);
                transaction.commit();
                break;
            case (R.id.result):transaction = getSupportFragmentManager().beginTransaction();
                Fragment result = new StudentResultFragment();
                transaction.replace(R.id.fragment_container, result);
                transaction.commit();
                break;
            case (R.id.gallery):transaction = getSupportFragmentManager().beginTransaction();
                Fragment gallery = new TeacherGalleryFragment();
                transaction.replace(R.id.fragment_container, gallery);
                transaction.commit();
                break;
            case (R.id.timetable):transaction = getSupportFragmentManager().beginTransaction();
                Fragment timetable = new TimetableFragment3();
                transaction.replace(R.id.fragment_container, timetable);
                transaction.commit();
                break;
            // "exam" and "addresult" both open TeacherExamsFragment.
            case (R.id.exam):transaction = getSupportFragmentManager().beginTransaction();
                Fragment exams = new TeacherExamsFragment();
                transaction.replace(R.id.fragment_container, exams);
                transaction.commit();
                break;
            case (R.id.adddiary):transaction = getSupportFragmentManager().beginTransaction();
                Fragment addDiary = new AddDiaryFragment();
                transaction.replace(R.id.fragment_container, addDiary);
                transaction.commit();
                break;
            case (R.id.checkdiary):transaction = getSupportFragmentManager().beginTransaction();
                Fragment checkDiary = new DiaryFragment2();
                transaction.replace(R.id.fragment_container, checkDiary);
                transaction.commit();
                break;
            case (R.id.addresult):transaction = getSupportFragmentManager().beginTransaction();
                Fragment addResult = new TeacherExamsFragment();
                transaction.replace(R.id.fragment_container, addResult);
                transaction.commit();
                break;
            case (R.id.logout):
                // The activity finishes and Loginscreen starts only when clearSession returns
                // true.
                if (Session.getInstance(this).clearSession()) {
                    // After clearing the session, redirect the user to the login screen
                    finish(); // Close the current activity
                    startActivity(new Intent(this, Loginscreen.class));
                }
                // This runs whether or not the session was cleared, so the container shows
                // LoginRedirectFragment in both cases.
                transaction = getSupportFragmentManager().beginTransaction();
                Fragment loginRedirect = new LoginRedirectFragment();
                transaction.replace(R.id.fragment_container, loginRedirect);
                transaction.commit();
                break;
        }

        // Close the navigation drawer
        drawerLayout.closeDrawer(GravityCompat.START);

        // Returning true highlights the chosen side-menu item.
        return true;
    }
}
