/*
 * Shows one student's results for one exam, taking the exam name, student id, name and class from
 * the extras of the Intent that started it. onCreate fills the header views and wires the side
 * drawer and bottom bar. It then starts two separate GET requests: loadResults fills the
 * RecyclerView with per-subject rows, and loadTotalMarks fills the totals line and the student
 * photo. Both requests send the session user id as user_name and the Session.getRole() value as
 * password. The navigation menus replace whatever is in fragment_container, which sits over the
 * report.
 */
package com.mivatia.schoolpts;

import android.annotation.SuppressLint;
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudentResultReport extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener{
    /**
     * These are read from Session once, when the activity object is constructed, so later changes
     * to the session are not seen by this screen.
     */
    String userId = Session.getUserId();
    String password = Session.getRole();
    String userName = Session.getFullName();
    String userPhotoName = Session.getPhoto();
    private TextView examNameView;
    private TextView studentNameView;
    private TextView studentIdView;
    private TextView studentClassView;
    private TextView totalScoreView;
    private ImageView studentImage;
    ImageView principalImage;
    RequestQueue requestQueue;
    /**
     * These three are set only by the loadTotalMarks response and are used only to build the
     * totals line.
     */
    private String maxScoreTotal;
    private String scoredMarksTotal;
    private String percentage;
    private RecyclerView resultList;
    private ExamResultAdapter resultAdapter;
    /**
     * This list is created in onCreate before loadResults runs. Every row parsed from the response
     * is appended to it, so it must exist before the callback fires.
     */
    private List<ExamResultItem> results;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    TextView principalNameView;
    TextView principalIdView;
    /**
     * Parses the examresults array into ExamResultItem rows and hands the whole list to a new
     * adapter. Each element must carry all ten keys. A missing key throws JSONException, which is
     * caught and printed. In that case the adapter is never set for that response, so rows parsed
     * before the failure stay in the list but are not shown.
     */
    public void loadResults(){
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Fetching Results..");
        progressDialog.show();
        // Only the response or error listener can dismiss the dialog, because the user cannot
        // cancel it.
        progressDialog.setCancelable(false);
        String role = Session.getRole();
        String examName = getIntent().getStringExtra("examname");
        String studentId = getIntent().getStringExtra("studentid");
        // Only spaces in the exam name are escaped: "Mid Term" is sent as "Mid%20Term". Every
        // other character goes into the URL unchanged.
        String URL = ApiUrls.Server.url + "android/pstudent_result.php?"+
                "user_name="+userId+
                "&password="+role+
                "&examname="+examName.replaceAll(" ","%20")+
                "&studentid="+studentId;
        StringRequest request = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                try {
                    JSONObject obj = new JSONObject(response);
                    JSONArray resultsArray = obj.getJSONArray("examresults");
                    for (int i = 0; i < resultsArray.length(); i++) {
                        JSONObject resultsObject = resultsArray.getJSONObject(i);
                        ExamResultItem item = new ExamResultItem(resultsObject.getString("examname"),
                                resultsObject.getString("subject"),
                                resultsObject.getString("studentclass"),
                                resultsObject.getString("studentid"),
                                resultsObject.getString("studentname"),
                                resultsObject.getString("maxmarks"),
                                resultsObject.getString("scoredmarks"),
                                resultsObject.getString("maxscoretotal"),
                                resultsObject.getString("scoredmarkstotal"),
                                resultsObject.getString("percentage")
                        );
                        results.add(item);
                    }
                    // A fresh adapter is built over the full list on each response instead of
                    // notifying an existing one.
                    resultAdapter = new ExamResultAdapter(results, getApplication());
                    resultList.setAdapter(resultAdapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(getApplication(),error.getMessage(),Toast.LENGTH_LONG).show();

            }
        });
        // This uses a local queue rather than the requestQueue field. onCreate calls this method
        // before that field is assigned.
        RequestQueue requestQueue = AppRequestQueue.get(this);
        requestQueue.add(request);
    }

    /**
     * Fetches the exam totals and the student's photo name for the same exam and student. The
     * request goes through the requestQueue field, so that field must be set first; onCreate does
     * this just before the call.
     */
    public void loadTotalMarks(){
        String URL = ApiUrls.Server.url + "android/pexamtotal_marks.php?"+
                "user_name="+userId+
                "&password="+Session.getRole()+
                "&examname="+getIntent().getStringExtra("examname").replaceAll(" ","%20")+
                "&studentid="+getIntent().getStringExtra("studentid");
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, URL, null, new Response.Listener<JSONObject>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(JSONObject response) {
                try {
                    maxScoreTotal = response.getString("maxscoretotal");
                    scoredMarksTotal = response.getString("scoredmarkstotal");
                    percentage = response.getString("percentage");

                    // The full URL is built in every case, but it is loaded only when the photo
                    // name is non-empty. Otherwise the image view keeps its current content.
                    String fetchedPhotoName = response.getString("studentphoto");
                    String fullPhotoUrl = ApiUrls.Server.url + "images/docs/"+fetchedPhotoName;
                    if (fetchedPhotoName != null && !fetchedPhotoName.isEmpty()){
                        Picasso.get().load(fullPhotoUrl).into(studentImage);
                    }
                    // For example, scoredmarkstotal "420", maxscoretotal "500" and percentage "84"
                    // give "Total Marks: 420/500 (84%)".
                    totalScoreView.setText("Total Marks: "+scoredMarksTotal+"/"+maxScoreTotal+" ("+percentage+"%)");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Failures are ignored, so the totals line keeps whatever text the layout gave it.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        requestQueue.add(request);
    }

    /**
     * Each known drawer id opens a transaction and picks a fragment. After the switch, that
     * fragment replaces fragment_container, the transaction is committed and the drawer closes.
     * The default branch returns early, so the shared commit code only runs when a transaction was
     * assigned.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem){
        int id = menuItem.getItemId();
        Fragment fragment = null;
        FragmentTransaction transaction;
        switch (id){
            case R.id.db:
                transaction = getSupportFragmentManager().beginTransaction();
                fragment = new HomeNavFragment();
                break;
            case R.id.addfee:
                transaction = getSupportFragmentManager().beginTransaction();
                fragment = new AddFeeFragment();
                break;
            case R.id.students:
                transaction = getSupportFragmentManager().beginTransaction();
                fragment = new StudentListFragment();
                break;
            case R.id.teachers:
                transaction = getSupportFragmentManager().beginTransaction();
                fragment = new TeacherListFragment();
                break;
            case R.id.tat:
                transaction = getSupportFragmentManager().beginTransaction();
                fragment = new TeacherAttendanceFragment2();
                break;
            case R.id.sat:
                transaction = getSupportFragmentManager().beginTransaction();
                fragment = new StudentAttendanceFragment();
                break;
            case R.id.salary:
                transaction = getSupportFragmentManager().beginTransaction();
                fragment = new ManageSalaryFragment();
                break;
            case R.id.exam:
                transaction = getSupportFragmentManager().beginTransaction();
                fragment = new ExamsFragment();
                break;
            case R.id.result:
                transaction = getSupportFragmentManager().beginTransaction();
                fragment = new ResultFragment();
                break;
            case R.id.timetable:
                transaction = getSupportFragmentManager().beginTransaction();
                fragment = new TimetableFragment();
                break;
            case R.id.expense:
                transaction = getSupportFragmentManager().beginTransaction();
                fragment = new ExpenseFragment();
                break;
            case R.id.fee:
                transaction = getSupportFragmentManager().beginTransaction();
                fragment = new FeeFragment2();
                break;
            case R.id.account:
                transaction = getSupportFragmentManager().beginTransaction();
                fragment = new AccountingFragment();
                break;
            case R.id.logout:
                // If clearSession reports success, this activity finishes and the login screen
                // starts. In every case the LoginRedirectFragment transaction below is still
                // committed.
                if (Session.getInstance(this).clearSession()){
                    this.finish();
                    startActivity(new Intent(this, Loginscreen.class));
                }
                transaction = getSupportFragmentManager().beginTransaction();
                fragment = new LoginRedirectFragment();
                break;
            default:
                // Unknown item: just close the drawer
                drawerLayout.closeDrawer(GravityCompat.START);
                return true;
        }
        transaction.replace(R.id.fragment_container,fragment);
        transaction.commit();
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * The drawer, header and list views are set up before the two requests start, so their
     * callbacks find the views already assigned.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen is locked to portrait, so rotation does not recreate the activity.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_student_result_report);
        examNameView = findViewById(R.id.examname);
        studentNameView = findViewById(R.id.studentname);
        studentIdView = findViewById(R.id.studentid);
        studentClassView = findViewById(R.id.studentclass);
        totalScoreView = findViewById(R.id.totalscore);
        studentImage = findViewById(R.id.student_img);
        drawerLayout = findViewById(R.id.drawer);
        // The toggle links the action bar's home button to the drawer. syncState sets the
        // indicator to match the drawer's current open or closed state.
        drawerToggle = new ActionBarDrawerToggle(this,drawerLayout,R.string.open, R.string.close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        NavigationView navigationView = findViewById(R.id.side_navigation);
        navigationView.setNavigationItemSelectedListener(this);
        // The principal's name, id and photo are shown in the first header view of the side
        // navigation, using the session values.
        principalNameView = navigationView.getHeaderView(0).findViewById(R.id.principal_name);
        principalIdView = navigationView.getHeaderView(0).findViewById(R.id.principal_id);
        principalImage = navigationView.getHeaderView(0).findViewById(R.id.principal_img);
        principalNameView.setText("Name: "+userName);
        principalIdView.setText("ID: "+userId);
        if (userPhotoName != null && !userPhotoName.isEmpty()) {
            String fullPhotoUrl = ApiUrls.Server.url + "images/docs/"+userPhotoName;
            Picasso.get().load(fullPhotoUrl).into(principalImage);
        }
        BottomNavigationView bottomNavigationView = findViewById(R.id.bottom_navigation);
        // Each of the four footer ids maps to a fragment that replaces fragment_container. The
        // handler always returns true, so the tapped item is shown as selected.
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                Fragment fragment = null;
                switch (item.getItemId()){
                    case R.id.foot_home:
                        fragment = new HomeNavFragment();
                        break;
                    case R.id.foot_user:
                        fragment = new StaffProfileFragment();
                        break;
                    case R.id.foot_mail:
                        fragment = new InboxFragment();
                        break;
                    case R.id.foot_calendar:
                        fragment = new CalendarFragment();
                        break;

                }
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_container,fragment);
                transaction.commit();
                return true;
            }
        });
        // These header texts come straight from the launching Intent and need no request.
        examNameView.setText(getIntent().getStringExtra("examname"));
        studentIdView.setText(getIntent().getStringExtra("studentid"));
        studentNameView.setText(getIntent().getStringExtra("studentname"));
        studentClassView.setText(getIntent().getStringExtra("studentclass"));
        resultList = findViewById(R.id.result_container);
        // The RecyclerView is given a vertical linear layout before loadResults sets its adapter.
        resultList.setHasFixedSize(true);
        resultList.setLayoutManager(new LinearLayoutManager(this));
        results = new ArrayList<>();
        loadResults();
        // The field must be assigned here, before loadTotalMarks runs, because that method adds
        // its request to it.
        requestQueue = AppRequestQueue.get(this);
        loadTotalMarks();
    }
    /**
     * The drawer toggle handles the home button first; any other item falls through to the default
     * handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
