/*
 * Admin dashboard that fetches the day's counts and the principal's profile in one JSON GET
 * request. The reply fills the summary tiles, the scrolling notice and the drawer header, and the
 * profile is stored through Session.saveProfile. Tapping a tile, a drawer item or a bottom tab
 * replaces the content of fragment_container, and the drawer's logout item clears Session and
 * opens Loginscreen. The request URL is fixed from Session values when the object is constructed,
 * and onCreate must create the request queue before loadDashboard adds the request to it. Pressing
 * back recreates the activity, which fetches the dashboard again.
 */
package com.mivatia.schoolpts;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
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

public class PDBoard extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    RequestQueue requestQueue;

    /**
     * Filled from the dashboard reply. contact, email, address and dob are passed on to
     * Session.saveProfile.
     */
    String email, contact, address, role, dob;

    ImageView principalImageView;
    /**
     * Both are read from Session by field initializers when the object is constructed. userName
     * holds the user id and password holds the role value, and both feed dashboardUrl.
     */
    String userName = Session.getUserId();
    String password = Session.getRole();
    TextView notificationScroll, presentSchool, absentSchool, absentTeachersView, manageSalary, principalNameView, presentTeachersView, principalIdView, feeDetails;

    String pendingFee;
    String notification, presentStudents, absentStudents, presentTeachers, absentTeachers, salaryUnpaid, principalName, principalImg;


    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;

    /**
     * Built once, in the field initializer. Uri.encode escapes reserved characters, so an id "A
     * 12" is sent as A%2012. Session changes made after construction do not reach this URL.
     */
    String dashboardUrl = ApiUrls.Server.url + "android/pdbvalues.php?user_name=" + Uri.encode(userName) + "&password=" + Uri.encode(password);

    /**
     * Queues one GET request. Views change only inside the response listener, so the tiles keep
     * the layout's text until a reply arrives.
     */
    public void loadDashboard() {

        JsonObjectRequest dashboardJsonObjectRequest = new JsonObjectRequest(Request.Method.GET, dashboardUrl, null, new Response.Listener<JSONObject>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(JSONObject response) {
                // Every key is read with getString inside a single try. A missing key throws
                // JSONException and skips all later steps. For example, if only pendingfee is
                // missing, the profile has already been saved but no tile text is set.
                try {
                    notification = response.getString("notification");
                    presentStudents = response.getString("presentstudents");
                    absentStudents = response.getString("absentstudents");
                    presentTeachers = response.getString("presentteachers");
                    absentTeachers = response.getString("absentteachers");
                    salaryUnpaid = response.getString("salaryunpaid");
                    principalName = response.getString("principalname");
                    principalImg = response.getString("principalimg");
                    contact = response.getString("principalcontact");
                    email = response.getString("principalemail");
                    address = response.getString("principaladdress");
                    role = response.getString("principalrole");
                    dob = response.getString("principaldob");
                    // The profile is saved before any view is touched. The header below reads the
                    // name and id back through Session rather than from the local fields.
                    Session.getInstance(getApplicationContext()).saveProfile(principalName, contact, email, principalImg, dob, address);
                    pendingFee = response.getString("pendingfee");

                    notificationScroll.setText(notification);
                    presentSchool.setText(presentStudents + "\nStudents \nPresent");
                    absentSchool.setText(absentStudents + "\nStudents \nAbsent");
                    presentTeachersView.setText(presentTeachers + "\nTeachers \nPresent");
                    absentTeachersView.setText(absentTeachers + "\nTeachers \nAbsent");

                    // An empty salaryunpaid string selects the "No Salaries Pending" text; any
                    // other value is shown as a count. For example, "4" is displayed as 4, Unpaid,
                    // Salaries on three lines.
                    if (salaryUnpaid.equals("")) {
                        manageSalary.setText("\nNo \nSalaries \n Pending");
                    } else {
                        manageSalary.setText(salaryUnpaid + "\nUnpaid \nSalaries");
                    }

                    // The header views are assigned in onCreate after loadDashboard is called.
                    // This still works because Volley delivers the response on the main thread,
                    // which can run it only after onCreate has returned.
                    principalNameView.setText("Hello, " + Session.getFullName());
                    principalIdView.setText("Admin ID: " + Session.getUserId());

                    // The photo is loaded only for a non-null, non-empty file name, from the
                    // server base plus images/docs/.
                    if (principalImg != null && !principalImg.isEmpty()) {
                        String principalImageUrl = ApiUrls.Server.url + "images/docs/" + principalImg;
                        Picasso.get().load(principalImageUrl).into(principalImageView);
                    }

                    feeDetails.setText(pendingFee + "\nPending \nFee");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        requestQueue.add(dashboardJsonObjectRequest);
    }


    /**
     * Back does not leave the screen. It starts a fresh PDBoard and finishes this one, so onCreate
     * runs again and the dashboard is reloaded.
     */
    @Override
    public void onBackPressed() {
        Intent refresh = new Intent (PDBoard.this, PDBoard.class);
        startActivity(refresh);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_pdboard);

        drawerLayout = findViewById(R.id.drawer);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.open, R.string.close);
        drawerLayout.addDrawerListener(drawerToggle);
        // Matches the toggle icon to the drawer's current state once the listener is attached.
        drawerToggle.syncState();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The queue must exist before loadDashboard below, because that method adds its request to
        // it.
        requestQueue = AppRequestQueue.get(this);


        notificationScroll = findViewById(R.id.notification_scroll);
        // A marquee-style TextView scrolls its text only while selected, so the notice is selected
        // up front.
        notificationScroll.setSelected(true);
        presentSchool = findViewById(R.id.present_school);
        absentSchool = findViewById(R.id.absent_school);
        presentTeachersView = findViewById(R.id.present_teachers);
        absentTeachersView = findViewById(R.id.absent_teachers);
        manageSalary = findViewById(R.id.manage_salary);
        feeDetails = findViewById(R.id.fee_details);
        // Each clickable tile replaces the container with a new instance of its detail fragment:
        // fee, student attendance, teacher attendance or salary.
        feeDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FeeFragment2 fragment = new FeeFragment2();
                FragmentTransaction transS = getSupportFragmentManager().beginTransaction();
                transS.replace(R.id.fragment_container, fragment);
                transS.commit();
            }
        });
        presentSchool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StudentAttendanceFragment fragment = new StudentAttendanceFragment();
                FragmentTransaction transS = getSupportFragmentManager().beginTransaction();
                transS.replace(R.id.fragment_container, fragment);
                transS.commit();
            }
        });
        presentTeachersView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TeacherAttendanceFragment2 fragment = new TeacherAttendanceFragment2();
                FragmentTransaction transS = getSupportFragmentManager().beginTransaction();
                transS.replace(R.id.fragment_container, fragment);
                transS.commit();
            }
        });
        manageSalary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ManageSalaryFragment fragment = new ManageSalaryFragment();
                FragmentTransaction transS = getSupportFragmentManager().beginTransaction();
                transS.replace(R.id.fragment_container, fragment);
                transS.commit();
            }
        });

        // Called before the header views are looked up. This order depends on the response being
        // delivered after onCreate has finished.
        loadDashboard();

        NavigationView navigationView = findViewById(R.id.side_navigation);
        navigationView.setNavigationItemSelectedListener(this);

        principalNameView = navigationView.getHeaderView(0).findViewById(R.id.principal_name);
        principalIdView = navigationView.getHeaderView(0).findViewById(R.id.principal_id);
        principalImageView = navigationView.getHeaderView(0).findViewById(R.id.principal_img);

        BottomNavigationView bnv = findViewById(R.id.bottom_navigation);
        // Each bottom tab replaces the container content with a fresh fragment, so no earlier tab
        // state is kept.
        bnv.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {

            @Override
            public boolean onNavigationItemSelected(MenuItem item) {

                Fragment fragment = null;

                switch (item.getItemId()){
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

                FragmentTransaction transS = getSupportFragmentManager().beginTransaction();
                transS.replace(R.id.fragment_container, fragment);
                transS.commit();

                return true;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle gets the home tap first. Other items fall through to the default
        // handling.
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);

    }

    /**
     * Uses the same id-to-fragment mapping as MailContainer's drawer handler. transaction stays
     * null only on the default path, which returns before commit.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        FragmentTransaction transaction = null;

        switch (item.getItemId()){

            case R.id.db:
                transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_container, new HomeNavFragment());
                break;

            case R.id.students:
                transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_container, new StudentListFragment());
                break;

            case R.id.teachers:
                transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_container, new TeacherListFragment());
                break;

            case R.id.sat:
                transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_container, new StudentAttendanceFragment());
                break;

            case R.id.tat:
                transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_container, new TeacherAttendanceFragment2());
                break;

            case R.id.salary:
                transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_container, new ManageSalaryFragment());
                break;

            case R.id.account:
                transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_container, new AccountingFragment());
                break;

            case R.id.result:
                transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_container, new ResultFragment());
                break;

            case R.id.gallery:
                transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_container, new GalleryFragment());
                break;

            case R.id.transport:
                transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_container, new BusListFragment());
                break;

            case R.id.timetable:
                transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_container, new TimetableFragment());
                break;

            case R.id.exam:
                transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_container, new ExamsFragment());
                break;

            case R.id.expense:
                transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_container, new ExpenseFragment());
                break;

            case R.id.fee:
                transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_container, new FeeFragment2());
                break;

            case R.id.addfee:
                transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_container, new AddFeeFragment());
                break;

            // When clearSession returns true, this activity finishes and Loginscreen starts. The
            // LoginRedirectFragment replace below is committed in either case.
            case R.id.logout:
                if(Session.getInstance(this).clearSession()){
                    finish();
                    Intent loginScreen = new Intent(this, Loginscreen.class);
                    startActivity(loginScreen);
                }

                transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_container, new LoginRedirectFragment());
                break;

            // Ids not listed only close the drawer. Returning here keeps commit from being called
            // on a null transaction.
            default:
                drawerLayout.closeDrawer(GravityCompat.START);
                return true;
        }
        transaction.commit();
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }
}
