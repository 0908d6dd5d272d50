/*
 * Shows one teacher's details inside the admin area. onCreate reads the teacher fields from the
 * starting Intent's string extras, writes them into labelled TextViews, and loads the teacher
 * photo by file name from the server's images/docs path. The drawer header shows the signed-in
 * admin's name, ID and photo, which are read from Session when the activity is constructed. The
 * bottom bar and the side drawer replace the fragment in R.id.fragment_container with admin
 * screens such as lists, attendance, fees, salaries and expenses. The logout item clears the
 * session and opens the login screen.
 */
package com.mivatia.schoolpts;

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

public class TeacherContainer extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * These belong to the drawer header and show the admin's details, not the teacher's.
     */
    TextView principalName, principalId;
    ImageView principalImage;

    private ImageView userImage;
    /**
     * Each of these is filled once in onCreate from an Intent extra and never updated afterwards.
     */
    private TextView teacherId, teacherName, teacherDob, teacherClass,teacherSection, subject,contact,email,address;

    String adminName;
    String adminId;
    String adminImage;
    /**
     * The Session values are read once, when the activity instance is constructed, and the header
     * shows them as they were at that moment.
     */
    public TeacherContainer() {
        adminId=Session.getUserId();
        adminName=Session.getFullName();
        adminImage=Session.getPhoto();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_container);
        // Locks the screen to portrait after the layout is set.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        userImage=(ImageView)findViewById(R.id.user_img);
        teacherId=(TextView)findViewById(R.id.teacher_id);
        teacherName=(TextView)findViewById(R.id.teacher_name);
        teacherDob=(TextView)findViewById(R.id.teacher_dob);
        teacherClass=(TextView)findViewById(R.id.teacher_class);
        teacherSection=(TextView)findViewById(R.id.teacher_section);
        subject=(TextView)findViewById(R.id.subject);
        contact=(TextView)findViewById(R.id.contact);
        email=(TextView)findViewById(R.id.email);
        address=(TextView)findViewById(R.id.address);

        // The caller must put the image file name under the key "teacherimg".
        String teacherImg = getIntent().getStringExtra("teacherimg");
        // The path is built before the check, so a missing extra gives a string ending in "null".
        // That string is never used, because the check below skips the load.
        String img = ApiUrls.Server.url + "images/docs/" + teacherImg;

        if(teacherImg!=null && !teacherImg.isEmpty()) {
            // Picasso loads the image in the background and sets it on userImage when it arrives.
            Picasso.get().load(img).into(userImage);
        }

        drawerLayout = findViewById(R.id.drawer);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.open, R.string.close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //setup side navigation listener
        NavigationView sideNavigation = (NavigationView)findViewById(R.id.side_navigation);
        sideNavigation.setNavigationItemSelectedListener(this);

        // Access the header view of the NavigationView
        View headerView = sideNavigation.getHeaderView(0);
        principalName=(TextView)headerView.findViewById(R.id.principal_name);
        principalId=(TextView)headerView.findViewById(R.id.principal_id);
        // Set the data for the header views
        principalName.setText("Hello, " + adminName);
        // The admin ID and name use the values captured in the constructor.
        principalId.setText("Admin ID: " + adminId);
        principalImage = (ImageView)headerView.findViewById(R.id.principal_img);

        // Only a non-empty admin photo name triggers a load into the header image.
        if (adminImage != null && !adminImage.isEmpty()) {
            String imagePath=ApiUrls.Server.url + "images/docs/"+adminImage;
            Picasso.get().load(imagePath).into(principalImage);
        }

        //fetch data from previous class
        teacherId.setText("Teacher ID: "+getIntent().getStringExtra("teacher_id"));
        // Each label reads a separate extra key: teacher_id, teachername, dob, teacherclass,
        // section, subject, contact, email and address. getStringExtra returns null for a key that
        // was not put, and concatenation then shows it as, for example, "Teacher Name: null".
        teacherName.setText("Teacher Name: "+getIntent().getStringExtra("teachername"));
        teacherDob.setText("DOB: "+getIntent().getStringExtra("dob"));
        teacherClass.setText("Class: "+getIntent().getStringExtra("teacherclass"));
        teacherSection.setText("Section: "+getIntent().getStringExtra("section"));
        subject.setText("Subject: "+getIntent().getStringExtra("subject"));
        contact.setText("Contact: "+getIntent().getStringExtra("contact"));
        email.setText("Email: "+getIntent().getStringExtra("email"));
        address.setText("Address: "+getIntent().getStringExtra("address"));

        //Start Bottom Navigation
        BottomNavigationView navigation = findViewById(R.id.bottom_navigation);
        // The bottom bar maps calendar, home, mail and user to the admin-side fragments. Home
        // shows the same HomeNavFragment as the drawer's "db" item.
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item){

                Fragment fragment=null;

                switch (item.getItemId()){
                    case R.id.foot_calendar:
                        fragment = new CalendarFragment();
                        break;

                    case R.id.foot_home:
                        fragment = new HomeNavFragment();
                        break;

                    case R.id.foot_mail:
                        fragment = new InboxFragment();
                        break;

                    case R.id.foot_user:
                        fragment = new StaffProfileFragment();
                        break;
                }
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

                transaction.replace(R.id.fragment_container, fragment);

                transaction.commit();
                // Returning true marks the tapped bottom-bar item as selected.
                return true;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle handles home-button taps. Other items go to the default handling.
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
            case (R.id.students):transaction = getSupportFragmentManager().beginTransaction();
                Fragment students = new StudentListFragment();
                transaction.replace(R.id.fragment_container, students);
                transaction.commit();
                break;

            case (R.id.teachers):transaction = getSupportFragmentManager().beginTransaction();
                Fragment teachers = new TeacherListFragment();
                transaction.replace(R.id.fragment_container, teachers);
                transaction.commit();
                break;

            case (R.id.sat):transaction = getSupportFragmentManager().beginTransaction();
                Fragment studentAttendance = new StudentAttendanceFragment();
                transaction.replace(R.id.fragment_container, studentAttendance);
                transaction.commit();
                break;
            case (R.id.tat):transaction = getSupportFragmentManager().beginTransaction();
                Fragment teacherAttendance = new TeacherAttendanceFragment2();
                transaction.replace(R.id.fragment_container, teacherAttendance);
                transaction.commit();
                break;
            case (R.id.fee):transaction = getSupportFragmentManager().beginTransaction();
                Fragment fees = new FeeFragment2();
                transaction.replace(R.id.fragment_container, fees);
                transaction.commit();
                break;
            case (R.id.addfee):transaction = getSupportFragmentManager().beginTransaction();
                Fragment addFee = new AddFeeFragment();
                transaction.replace(R.id.fragment_container, addFee);
                transaction.commit();
                break;
            case (R.id.gallery):transaction = getSupportFragmentManager().beginTransaction();
                Fragment gallery = new GalleryFragment();
                transaction.replace(R.id.fragment_container, gallery);
                transaction.commit();
                break;
            case (R.id.timetable):transaction = getSupportFragmentManager().beginTransaction();
                Fragment timetable = new TimetableFragment();
                transaction.replace(R.id.fragment_container, timetable);
                transaction.commit();
                break;
            case (R.id.exam):transaction = getSupportFragmentManager().beginTransaction();
                Fragment exams = new ExamsFragment();
                transaction.replace(R.id.fragment_container, exams);
                transaction.commit();
                break;
            case (R.id.transport):transaction = getSupportFragmentManager().beginTransaction();
                Fragment transport = new BusListFragment();
                transaction.replace(R.id.fragment_container, transport);
                transaction.commit();
                break;
            case (R.id.result):transaction = getSupportFragmentManager().beginTransaction();
                Fragment results = new ResultFragment();
                transaction.replace(R.id.fragment_container, results);
                transaction.commit();
                break;
            case (R.id.db):transaction = getSupportFragmentManager().beginTransaction();
                Fragment home = new HomeNavFragment();
                transaction.replace(R.id.fragment_container, home);
                transaction.commit();
                break;
            case (R.id.account):transaction = getSupportFragmentManager().beginTransaction();
                Fragment accounts = new AccountingFragment();
                transaction.replace(R.id.fragment_container, accounts);
                transaction.commit();
                break;
            case (R.id.salary):transaction = getSupportFragmentManager().beginTransaction();
                Fragment salaries = new ManageSalaryFragment();
                transaction.replace(R.id.fragment_container, salaries);
                transaction.commit();
                break;
            case (R.id.expense):transaction = getSupportFragmentManager().beginTransaction();
                Fragment expense = new ExpenseFragment();
                transaction.replace(R.id.fragment_container, expense);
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
                // This runs whether or not the session was cleared, so LoginRedirectFragment is
                // placed in the container either way.
                transaction = getSupportFragmentManager().beginTransaction();
                Fragment loginRedirect = new LoginRedirectFragment();
                transaction.replace(R.id.fragment_container, loginRedirect);
                transaction.commit();
                break;
        }

        // Close the navigation drawer
        drawerLayout.closeDrawer(GravityCompat.START);

        // Returning true highlights the chosen side-menu item after the drawer closes.
        return true;
    }


}
