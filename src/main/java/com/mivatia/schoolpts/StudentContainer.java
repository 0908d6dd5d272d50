/*
 * Shows one student's record for an admin. The record fields arrive as Intent extras and are
 * displayed behind fixed labels, and the student's photo is fetched from the server by file name.
 * Around it is the admin shell: the drawer header shows the signed-in user from Session values
 * captured at construction. The bottom bar and the drawer replace fragment_container, and drawer
 * logout clears the session and, if that succeeds, opens the login screen.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

public class StudentContainer extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private TextView studentIdView;
    private TextView studentNameView;
    private TextView dobView;
    private TextView classView;
    private TextView sectionView;
    private TextView rollNoView;
    private TextView fatherNameView;
    private TextView motherNameView;
    private TextView contactView;
    private TextView emailView;
    private TextView addressView;
    private ImageView userImage;

    TextView principalName;
    TextView principalId;
    ImageView principalImage;
    /**
     * These Session reads run when the activity object is constructed, before onCreate, so the
     * header shows the session as it was at that moment.
     */
    String adminId = Session.getUserId();
    String role = Session.getRole();
    String userName = Session.getFullName();
    String userImageUrl = Session.getPhoto();
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_container);
        // Locks this screen to portrait. Here the call comes after the layout has been inflated.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        userImage = (ImageView) findViewById(R.id.user_img);
        studentIdView = (TextView) findViewById(R.id.student_id);
        studentNameView = (TextView) findViewById(R.id.student_name);
        dobView = (TextView) findViewById(R.id.student_dob);
        classView = (TextView) findViewById(R.id.student_class);
        sectionView = (TextView) findViewById(R.id.student_section);
        rollNoView = (TextView) findViewById(R.id.student_rollno);
        fatherNameView = (TextView) findViewById(R.id.father_name);
        motherNameView = (TextView) findViewById(R.id.mother_name);
        contactView = (TextView) findViewById(R.id.contact);
        emailView = (TextView) findViewById(R.id.email);
        addressView = (TextView) findViewById(R.id.address);

        String studentImageUrl = getIntent().getStringExtra("studentimg");
        // Built before the check on the next line. With a null extra the string would end in
        // "null", but it is used only when the name is non-empty.
        String url = ApiUrls.Server.url + "images/docs/" + studentImageUrl;

        // Picasso loads the student photo in the background. When no name is given, the image view
        // keeps its layout default.
        if (studentImageUrl != null && !studentImageUrl.isEmpty()) {
            Picasso.get().load(url).into(userImage);
        }

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer);

        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.open, R.string.close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        NavigationView navigationView = findViewById(R.id.side_navigation);
        navigationView.setNavigationItemSelectedListener(this);

        principalName = (TextView) navigationView.getHeaderView(0).findViewById(R.id.principal_name);
        principalId = (TextView) navigationView.getHeaderView(0).findViewById(R.id.principal_id);
        principalImage = (ImageView) navigationView.getHeaderView(0).findViewById(R.id.principal_img);

        principalName.setText("Hello, " + userName);
        principalId.setText("Admin ID: " + adminId);

        if (userImageUrl != null && !userImageUrl.isEmpty()) {
            // The same local variable is reused for the admin's photo URL. The student photo
            // request was already started with the earlier value.
            url = ApiUrls.Server.url + "images/docs/" + userImageUrl;
            Picasso.get().load(url).into(principalImage);
        }

        // All record fields come from extras set by the screen that opened this one. A missing
        // extra yields null.
        String studentId = getIntent().getStringExtra("student_id");
        String studentName = getIntent().getStringExtra("studentname");
        String dob = getIntent().getStringExtra("dob");
        String studClass = getIntent().getStringExtra("studentclass");
        String section = getIntent().getStringExtra("section");
        String rollNo = getIntent().getStringExtra("rollno");
        String fatherName = getIntent().getStringExtra("fathername");
        String motherName = getIntent().getStringExtra("mothername");
        String contact = getIntent().getStringExtra("contact");
        String email = getIntent().getStringExtra("email");
        String address = getIntent().getStringExtra("address");


        // String concatenation turns null into "null". For example, "student_id" "S12" shows
        // "Student ID: S12", while a missing extra shows "Student ID: null".
        studentIdView.setText("Student ID: " + studentId);
        studentNameView.setText("Name: " + studentName);
        dobView.setText("Date of Birth: " + dob);
        classView.setText("Class: " + studClass);
        sectionView.setText("Section: " + section);
        rollNoView.setText("Roll No: " + rollNo);
        fatherNameView.setText("Father Name: " + fatherName);
        motherNameView.setText("Mother Name: " + motherName);
        contactView.setText("Phone: " + contact);
        emailView.setText("Email: " + email);
        addressView.setText("Address: " + address);


        BottomNavigationView bottomNavigationView = (BottomNavigationView) findViewById(R.id.bottom_navigation);
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // The home, mail and calendar tabs match the other admin screens. The user tab
                // opens StaffProfileFragment, whereas StudentBoard uses ProfileFragment.
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                Fragment fragment = null;

                switch (item.getItemId()) {
                    case R.id.foot_home:
                        fragment = new HomeNavFragment();
                        break;
                    case R.id.foot_mail:
                        fragment = new InboxFragment();
                        break;
                    case R.id.foot_calendar:
                        fragment = new CalendarFragment();
                        break;
                    case R.id.foot_user:
                        fragment = new StaffProfileFragment();
                        break;
                }
                // replace removes the record's overlaying fragments, if any, from
                // fragment_container. Only known tab IDs set a fragment.
                fragmentTransaction.replace(R.id.fragment_container, fragment);
                fragmentTransaction.commit();
                return true;
            }
        });

    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Same drawer mapping as SentMailContainer, plus gallery and transport entries. One
        // transaction at the end places the chosen fragment.
        FragmentTransaction fragTrans = getSupportFragmentManager().beginTransaction();
        Fragment fragment = null;

        switch (item.getItemId()) {
            case R.id.db:
                fragment = new HomeNavFragment();
                break;
            case R.id.students:
                fragment = new StudentListFragment();
                break;
            case R.id.teachers:
                fragment = new TeacherListFragment();
                break;
            case R.id.sat:
                fragment = new StudentAttendanceFragment();
                break;
            case R.id.tat:
                fragment = new TeacherAttendanceFragment2();
                break;
            case R.id.timetable:
                fragment = new TimetableFragment();
                break;
            case R.id.expense:
                fragment = new ExpenseFragment();
                break;
            case R.id.account:
                fragment = new AccountingFragment();
                break;
            case R.id.fee:
                fragment = new FeeFragment2();
                break;
            case R.id.addfee:
                fragment = new AddFeeFragment();
                break;
            case R.id.salary:
                fragment = new ManageSalaryFragment();
                break;
            case R.id.exam:
                fragment = new ExamsFragment();
                break;
            case R.id.result:
                fragment = new ResultFragment();
                break;
            case R.id.gallery:
                fragment = new GalleryFragment();
                break;
            case R.id.transport:
                fragment = new BusListFragment();
                break;
            case R.id.logout:
                // When clearSession succeeds, this activity finishes and the login screen starts.
                // LoginRedirectFragment is placed either way.
                if (Session.getInstance(StudentContainer.this).clearSession()) {
                    finish();
                    Intent i = new Intent(StudentContainer.this, Loginscreen.class);
                    startActivity(i);
                }
                fragment = new LoginRedirectFragment();
                break;
            // Unlisted items skip the transaction and only close the drawer. Returning true still
            // marks them as selected.
            default:
                drawerLayout.closeDrawer(GravityCompat.START);
                return true;
        }

        fragTrans.replace(R.id.fragment_container, fragment);
        fragTrans.commit();
        // The drawer closes after the commit, so it slides away over the new content.
        drawerLayout.closeDrawer(GravityCompat.START);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toggle handles taps on the action-bar home button. Any other item falls through to
        // the default AppCompat handling.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
