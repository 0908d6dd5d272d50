/*
 * Shows one student's fee records and lets an admin submit a payment for that student. The
 * student's name, id, class, image and due amount come from the launch intent's extras. loadFees
 * fetches the fee rows for that student id through the shared Volley queue and shows them in a
 * RecyclerView via FeeAdapter. Paying takes two steps: Pay reveals Confirm, and Confirm hands the
 * inputs to PayNowTask and then finishes the activity. onCreate must create feeList before calling
 * loadFees, and it also wires the admin drawer and bottom navigation.
 */
package com.mivatia.schoolpts;

import android.app.ProgressDialog;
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeeContainer extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    private DrawerLayout drawerLayout;//on side navigation...
    private ActionBarDrawerToggle drawerToggle;//for burger icon..
    /**
     * Only the loadFees response adds to this list, and it is created in onCreate just before
     * loadFees is called.
     */
    private List<Fee> feeList;

   TextView principalNameView, principalIdView;
    private RecyclerView feeRecyclerView;

    private FeeAdapter feeAdapter;


    ImageView principalImageView;
    /**
     * Read from Session once, when the activity object is constructed, and shown in the drawer
     * header.
     */
    String adminUserName = Session.getUserId();
    String role = Session.getRole();
    String adminName = Session.getFullName();
    String adminImage = Session.getPhoto();
    private TextView studentNameView;
    private TextView studentIdView;
    private TextView studentClassView;
    private EditText feeDueInput;
    private EditText remarksInput;

    private ImageView studentImageView;

    private Button payButton;
   private Button confirmButton;

    /**
     * Shows a non-cancelable progress dialog, queues a GET for this student's fees, and dismisses
     * the dialog on both success and error, so the screen is blocked only until a reply or failure
     * arrives.
     */
    public void loadFees() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Fetching Fee details..");
        progressDialog.show();
        progressDialog.setCancelable(false);
        // The Session role is sent as the password parameter, and the student id comes from the
        // "studentid" intent extra.
        String FEE_URL = ApiUrls.Server.url + "android/fullfee_details.php?user_name=" + Session.getUserId() +
                "&password=" + Session.getRole() + "&studentid=" + getIntent().getStringExtra("studentid");

        StringRequest stringRequest = new StringRequest(Request.Method.GET, FEE_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                try {
                    // Expects an object holding a "studentfees" array whose entries each have all
                    // nine keys; for example, a three-entry array yields three Fee rows. A missing
                    // key throws inside the loop, so the adapter is never attached and the screen
                    // stays empty, even though earlier rows were added to feeList.
                    JSONObject obj = new JSONObject(response);
                    JSONArray array = obj.getJSONArray("studentfees");

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject o = array.getJSONObject(i);
                        Fee fee = new Fee(
                                o.getString("studentname"),
                                o.getString("studentid"),
                                o.getString("studentclass"),
                                o.getString("date"),
                                o.getString("feedetails"),
                                o.getString("feeamount"),
                                o.getString("feepaid"),
                                o.getString("deadline"),
                                o.getString("studentimg")
                        );
                        feeList.add(fee);
                    }
                    // feeList is not cleared before the loop, so a second call would add to the
                    // rows already in it before building the new adapter.
                    feeAdapter = new FeeAdapter(feeList, getApplication());
                    feeRecyclerView.setAdapter(feeAdapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // The error message from Volley is shown in a long Toast once the dialog has been
                // dismissed.
                Toast.makeText(getApplication(), error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
        AppRequestQueue.get(this).add(stringRequest);
    }
 
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
   // Portrait is requested before the layout is set, which locks this screen to portrait.
   setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_fee_container);

        drawerLayout = findViewById(R.id.drawer);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.open, R.string.close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        NavigationView navigationView = findViewById(R.id.side_navigation);
        navigationView.setNavigationItemSelectedListener(this);

        View headerView = navigationView.getHeaderView(0);
        principalNameView = headerView.findViewById(R.id.principal_name);
        principalIdView = headerView.findViewById(R.id.principal_id);
        principalImageView = headerView.findViewById(R.id.principal_img);


        // The header uses the Session values captured at construction; the image is requested only
        // for a non-empty file name.
        principalNameView.setText("Hello, "+adminName);
        principalIdView.setText("Admin ID: "+adminUserName);
        if(adminImage!=null && !adminImage.isEmpty()){
            String principalImageUrl = ApiUrls.Server.url + "images/docs/"+adminImage;
            Picasso.get().load(principalImageUrl).into(principalImageView);
        }
        BottomNavigationView bottomNavigation = findViewById(R.id.bottom_navigation);
        // Maps the four footer items to admin fragments placed in fragment_container.
        bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                Fragment fragment = null;
                switch (item.getItemId()) {
                    case R.id.foot_home:
                        fragment = new HomeNavFragment();
                        break;
                    case R.id.foot_calendar:
                        fragment = new CalendarFragment();
                        break;
                    case R.id.foot_mail:
                        fragment = new InboxFragment();
                        break;
                    case R.id.foot_user:
                        fragment = new StaffProfileFragment();
                        break;
                }
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fragment_container, fragment);
                fragmentTransaction.commit();
                return true;
            }
        });

        // Fixed size and a linear layout manager are set before loadFees runs, so that the adapter
        // it attaches later has a layout to draw into.
        feeRecyclerView = findViewById(R.id.fee_container);
      feeRecyclerView.setHasFixedSize(true);
      feeRecyclerView.setLayoutManager(new LinearLayoutManager(this));

      feeList = new ArrayList<>();
      loadFees();





        studentNameView = findViewById(R.id.studentname);
        studentIdView = findViewById(R.id.studentid);
        studentClassView = findViewById(R.id.studentclass);
        studentImageView = findViewById(R.id.student_img);
        feeDueInput = findViewById(R.id.feedue);
        remarksInput = findViewById(R.id.remarks);
        payButton = findViewById(R.id.paybtn);
        confirmButton = findViewById(R.id.confirmbtn);

        // First step: hides Pay entirely (GONE, taking no space) and shows Confirm; nothing is
        // sent yet.
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payButton.setVisibility(View.GONE);
                confirmButton.setVisibility(View.VISIBLE);
            }
        });


        // Hides itself so it can't be tapped again, then starts PayNowTask with "paynow" followed
        // by user id, role, student id, due amount and remarks. The activity then finishes without
        // waiting for the task's reply, and the fragment swap after it commits on the finishing
        // activity.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmButton.setVisibility(View.INVISIBLE);
                String user_name = Session.getUserId();
                String password = Session.getRole();
                String student_id = getIntent().getStringExtra("studentid");
                String fee_due = feeDueInput.getText().toString();
                // The suffix is always added; for example, "cash" becomes "cash(mob)", and an
                // empty field becomes "(mob)".
                String remarks = remarksInput.getText().toString()+"(mob)";
                PayNowTask payNowTask = new PayNowTask(getApplicationContext());
                payNowTask.execute("paynow", user_name, password, student_id, fee_due, remarks);
                finish();
                Fragment fragment = new HomeNavFragment();
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fragment_container, fragment);
                fragmentTransaction.commit();
            }
        });
        // The URL is built even when the extra is missing, but it is loaded only for a non-empty
        // name.
        String studentimg =  getIntent().getStringExtra("studentimg");
        String url =  ApiUrls.Server.url + "images/docs/"+studentimg;

        if(studentimg!=null && !studentimg.isEmpty()){
            Picasso.get().load(url).into(studentImageView);
        }

        studentNameView.setText(getIntent().getStringExtra("studentname"));
        studentIdView.setText(getIntent().getStringExtra("studentid"));
        studentClassView.setText(getIntent().getStringExtra("studentclass"));
        // The due amount is pre-filled but editable, and Confirm sends whatever the field holds at
        // that moment.
        feeDueInput.setText(getIntent().getStringExtra("feedue"));
    }
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        Fragment fragment = null;

        switch (item.getItemId()) {


            case R.id.db:
                fragment = new HomeNavFragment();
                break;
            case R.id.result:
                fragment = new ResultFragment();
                break;
            case R.id.gallery:
                fragment = new GalleryFragment();
                break;
            case R.id.account:
                fragment = new AccountingFragment();
                break;
            case R.id.exam:
                fragment = new ExamsFragment();
                break;
            case R.id.fee:
                fragment = new FeeFragment2();
                break;
            case R.id.addfee:
                fragment = new AddFeeFragment();
                break;
            case R.id.students:
                fragment = new StudentListFragment();
                break;
            case R.id.teachers:
                fragment = new TeacherListFragment();
                break;
            case R.id.salary:
                fragment = new ManageSalaryFragment();
                break;
            case R.id.expense:
                fragment = new ExpenseFragment();
                break;
            case R.id.timetable:
                fragment = new TimetableFragment();
                break;
            case R.id.tat:
                fragment = new TeacherAttendanceFragment2();
                break;
            case R.id.sat:
                fragment = new StudentAttendanceFragment();
                break;
            case R.id.transport:
                fragment = new BusListFragment();
                break;
            case R.id.logout:
                // If clearing the session succeeds, the activity finishes and opens the login
                // screen; LoginRedirectFragment is swapped in either way.
                boolean isLogoutSuccessful = Session.getInstance(this).clearSession();
                if (isLogoutSuccessful) {
                    finish();
                    Intent logout = new Intent(this, Loginscreen.class);
                    startActivity(logout);
                }
                fragment = new LoginRedirectFragment();
                break;
            default:
                drawerLayout.closeDrawer(GravityCompat.START);
                return true;
        }

        fragmentTransaction.replace(R.id.fragment_container, fragment);
        fragmentTransaction.commit();
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Home button clicks go to the toggle to open or close the drawer, and other items go to
        // the default handling.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


}
