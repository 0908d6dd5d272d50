/*
 * Lets a teacher enter one student's exam marks and send them to the server, with exam name,
 * subject and class taken from the launch intent's extras. Marks are sent in two steps: Submit
 * only reveals Confirm, and Confirm starts an AddResultTask that posts a form and toasts the
 * reply. The activity also hosts the teacher drawer and bottom navigation, which swap fragments
 * into fragment_container. It also fetches a dashboard JSON through Volley that fills the drawer
 * header and saves profile fields into Session. onCreate must set requestQueue before
 * loadDashboard runs, and the header views must exist before the response is handled.
 */
package com.mivatia.schoolpts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ExamContainerTc extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    private DrawerLayout drawerLayout;//on side navigation...
    private ActionBarDrawerToggle drawerToggle;//for burger icon..

    private TextView examNameView;
    private TextView subjectView;
    private TextView studentClassView;
    /**
     * Filled by the dashboard response in loadDashboard; of these, the parent fields and
     * studentDob go to Session, todayAttendance appears in the header, and parentImage picks the
     * header picture.
     */
    String presentStudents, absentStudents, todayAttendance, monthWorkingDays, yearWorkingDays, absentDaysMonth, absentDaysYear,
            monthAttendance, yearAttendance, feeAmount,parentName,parentImage, parentEmail,
            parentContact,parentAddress,parentRole,studentDob;

    TextView teacherNameView,teacherIdView;
    ImageView teacherImageView;
    RequestQueue requestQueue;
    /**
     * These initializers run once when the activity object is constructed, so dashboardUrl holds
     * the Session values of that moment; the Session role is sent as the password parameter.
     */
    String teacherUserName = Session.getTeacherId();
    String teacherPassword = Session.getRole();
    String dashboardUrl = ApiUrls.Server.url + "android/teacherdbvalues.php?" +
            "user_name=" + teacherUserName + "&password=" + teacherPassword;
    private EditText studentIdInput;

    private EditText maxMarksInput;

    private EditText scoredMarksInput;


    private Button submitButton;
   private Button confirmButton;

    /**
     * Queues a GET of dashboardUrl on requestQueue, so requestQueue must already be set. On
     * success it copies each key into a field, saves a profile subset to Session and fills the
     * drawer header. If any key is missing, getString throws at that key: fields read before it
     * keep their new values, while the Session save and header update are skipped.
     */
    public void loadDashboard() {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, dashboardUrl, null, new Response.Listener<JSONObject>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(JSONObject response) {
                try {
                    presentStudents = response.getString("presentstudents");
                    absentStudents = response.getString("absentstudents");
                    todayAttendance = response.getString("todayattn");
                    monthWorkingDays = response.getString("monthworkingdays");
                    monthAttendance = response.getString("monthattendance");
                    absentDaysMonth = response.getString("absentdaysmonth");
                    yearWorkingDays = response.getString("yearworkingdays");
                    yearAttendance = response.getString("yearattendance");
                    absentDaysYear = response.getString("absentdaysyear");
                    feeAmount=response.getString("feeamount");
                    parentName = response.getString("parentname");
                    parentImage = response.getString("parentimg");
                    parentContact = response.getString("parentcontact");
                    parentEmail = response.getString("parentemail");
                    parentAddress = response.getString("parentaddress");
                    parentRole = response.getString("parentrole");
                    studentDob = response.getString("studentdob");
                    // Arguments go in the order name, contact, email, image, dob, address, which
                    // differs from the order the keys are read above.
                    Session.getInstance(getApplicationContext()).saveProfile(parentName,parentContact,parentEmail,parentImage,studentDob,parentAddress);
                    teacherNameView.setText("Hello, "+ Session.getFullName());
                    // For example, teacher id "T12" with todayattn "P" shows "Teacher ID: T12
                    // (P)".
                    teacherIdView.setText("Teacher ID: "+teacherUserName+" ("+todayAttendance+")");
                    // The picture is loaded only for a non-empty file name, from the server's
                    // images/docs/ folder plus that name.
                    if(parentImage!=null && !parentImage.isEmpty()){
                        String principalImageUrl = ApiUrls.Server.url + "images/docs/"+parentImage;
                        Picasso.get().load(principalImageUrl).into(teacherImageView);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Network and server errors are dropped without feedback, and the header is left
            // unchanged.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        requestQueue.add(request);
    }
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or those lookups return null.
        setContentView(R.layout.activity_exam_container_tc);
                examNameView = findViewById(R.id.examname);
                subjectView = findViewById(R.id.subject);
                 studentClassView = findViewById(R.id.studentclass);
                 studentIdInput = findViewById(R.id.studentid);
                 maxMarksInput = findViewById(R.id.maxmarks);
                 scoredMarksInput = findViewById(R.id.scoredmarks);
                 submitButton = findViewById(R.id.submitbtn);
                confirmButton = findViewById(R.id.confirmbtn);

                // The confirm handler later reads examNameView and subjectView back, so the exam
                // name and subject that get posted are exactly these intent extras.
                examNameView.setText(getIntent().getStringExtra("examname"));
                subjectView.setText(getIntent().getStringExtra("subject"));
                studentClassView.setText(getIntent().getStringExtra("studentclass"));

       // First step: swaps Submit for Confirm and sends nothing.
       submitButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               submitButton.setVisibility(View.INVISIBLE);
               confirmButton.setVisibility(View.VISIBLE);
           }
       });

       // Second step: reads the current inputs and passes them with the Session teacher id and
       // role in the order doInBackground expects. Confirm stays visible after a tap, so each
       // further tap starts another task; only an exact success reply swaps the buttons back.
       confirmButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               String user_name = Session.getTeacherId();
               String password = Session.getRole();
               String examname = examNameView.getText().toString();
               String subject = subjectView.getText().toString();
               String student_id = studentIdInput.getText().toString();
               String maxmarks = maxMarksInput.getText().toString();
               String scoredmarks = scoredMarksInput.getText().toString();

               // The application context is used only to show the result Toast.
               AddResultTask addResultTask = new AddResultTask(getApplicationContext());
               addResultTask.execute("addresult", user_name, password, examname, subject, student_id, maxmarks, scoredmarks);
           }
           });




        BottomNavigationView bottomNavigation = findViewById(R.id.bottom_navigation);
        // Maps the four footer items to fragments placed in fragment_container; returning true
        // marks the tapped item as selected.
        bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                Fragment fragment = null;
                switch (item.getItemId()) {
                    case R.id.foot_home:
                        fragment = new TeacherHomeFragment();
                        break;
                    case R.id.foot_calendar:
                        fragment = new CalendarFragment();
                        break;
                    case R.id.foot_mail:
                        fragment = new InboxFragment2();
                        break;
                    case R.id.foot_user:
                        fragment = new PrincipalProfileFragment();
                        break;
                }
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fragment_container, fragment);
                fragmentTransaction.commit();
                return true;
            }
        });
//on side/left navigation bar..
        drawerLayout = findViewById(R.id.drawer);
        // The toggle ties the drawer to the action bar's home button; syncState matches its icon
        // to the drawer's current state, and setDisplayHomeAsUpEnabled shows the button whose
        // clicks onOptionsItemSelected passes to the toggle.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.open, R.string.close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // This has to happen before loadDashboard, which adds its request to this queue.
        requestQueue = AppRequestQueue.get(this);

        // The header views are looked up only after this call. That works because Volley delivers
        // the response on the main thread, which cannot happen before onCreate returns.
        loadDashboard();

        NavigationView navigationView = findViewById(R.id.side_navigation);
        navigationView.setNavigationItemSelectedListener(this);

        // The drawer header is child 0 of the NavigationView, and it holds the name, id and image
        // views that loadDashboard fills.
        View headerView = navigationView.getHeaderView(0);
        teacherNameView = headerView.findViewById(R.id.teacher_name);
        teacherIdView = headerView.findViewById(R.id.teacher_id);
        teacherImageView = headerView.findViewById(R.id.teacher_img);

    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        Fragment fragment = null;

        switch (item.getItemId()) {
            case R.id.result:
                fragment = new StudentResultFragment();
                break;
            case R.id.gallery:
                fragment = new TeacherGalleryFragment();
                break;
            case R.id.tdb:
                fragment = new TeacherHomeFragment();
                break;
            case R.id.yattn:
                fragment = new TeacherAttendanceFragment();
                break;
            case R.id.tsat:
                fragment = new ClassStudentFragment2();
                break;
            case R.id.checkdiary:
                fragment = new DiaryFragment2();
                break;
            case R.id.adddiary:
                fragment = new AddDiaryFragment();
                break;
            case R.id.exam:
                fragment = new TeacherExamsFragment();
                break;
            case R.id.students:
                fragment = new ClassStudentFragment();
                break;
            case R.id.salary:
                fragment = new SalaryFragment();
                break;
            case R.id.timetable:
                fragment = new TimetableFragment3();
                break;
            case R.id.addresult:
                fragment = new TeacherExamsFragment();
                break;
            case R.id.logout:
                // If clearing the session succeeds, the activity finishes and opens the login
                // screen; in either case LoginRedirectFragment is still swapped in below.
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
        // The toggle handles the home button to open or close the drawer; any other item goes to
        // the default handling.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    // Posts an exam result to the server and returns the server's reply text.
    public class AddResultTask extends AsyncTask<String, Void, String> {
        Context context;

        AddResultTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected String doInBackground(String... params) {
            String reg_url = ApiUrls.Server.url + "android/addresult.php";
            String method = params[0];
            if (method.equals("addresult")) {
                String user_name = params[1];
                String password = params[2];
                String examname = params[3];
                String subject = params[4];
                String student_id = params[5];
                String maxmarks = params[6];
                String scoredmarks = params[7];

                try {
                    URL url = new URL(reg_url);
                    HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                    httpURLConnection.setRequestMethod("POST");
                    httpURLConnection.setDoInput(true);
                    httpURLConnection.setDoOutput(true);
                    OutputStream outputStream = httpURLConnection.getOutputStream();
                    BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));

                    // Builds a form-urlencoded body with each name and value encoded; for example,
                    // examname "Mid Term" becomes "examname=Mid+Term".
                    String data = URLEncoder.encode("user_name", "UTF-8") + "=" + URLEncoder.encode(user_name, "UTF-8") + "&" +
                            URLEncoder.encode("password", "UTF-8") + "=" + URLEncoder.encode(password, "UTF-8") + "&" +
                            URLEncoder.encode("examname", "UTF-8") + "=" + URLEncoder.encode(examname, "UTF-8") + "&" +
                            URLEncoder.encode("subject", "UTF-8") + "=" + URLEncoder.encode(subject, "UTF-8") + "&" +
                            URLEncoder.encode("student_id", "UTF-8") + "=" + URLEncoder.encode(student_id, "UTF-8") + "&" +
                            URLEncoder.encode("maxmarks", "UTF-8") + "=" + URLEncoder.encode(maxmarks, "UTF-8") + "&" +
                            URLEncoder.encode("scoredmarks", "UTF-8") + "=" + URLEncoder.encode(scoredmarks, "UTF-8");
                    bufferedWriter.write(data);
                    bufferedWriter.flush();
                    // Closing the writer ends the request body before getInputStream reads the
                    // reply.
                    bufferedWriter.close();
                    outputStream.close();

                    InputStream inputStream = httpURLConnection.getInputStream();
                    // The reply is decoded as ISO-8859-1, and its lines are joined with no
                    // separator, so a two-line reply "ok" and "done" becomes "okdone".
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"));
                    String result = "";
                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        result += line;
                    }

                    bufferedReader.close();
                    httpURLConnection.disconnect();
                    return result;

                } catch (MalformedURLException e) {
                    // A malformed URL falls through to return null, while any other I/O failure
                    // returns the exception's text, which onPostExecute then shows as a Toast.
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                    return e.toString();
                }

            }
            return null;

        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String result) {


            Toast.makeText(context, result,Toast.LENGTH_SHORT).show();
            if("Result added successfully!".equals(result)){
                studentIdInput.setText("");
                maxMarksInput.setText("");
                scoredMarksInput.setText("");
           confirmButton.setVisibility(View.INVISIBLE);
           submitButton.setVisibility(View.VISIBLE);
            }
        }
    }
}
