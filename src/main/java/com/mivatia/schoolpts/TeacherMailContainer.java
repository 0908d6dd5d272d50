/*
 * Shows one received message passed in through Intent extras, reports it to the server as read on
 * a background AsyncTask, and lets the teacher open its attachment or start a reply. The side
 * drawer and the bottom bar both swap fragments into R.id.fragment_container. The drawer header
 * shows the teacher's name and photo, taken from Session values captured when the instance is
 * built, and today's attendance, which arrives later through a Volley request. onCreate must
 * create requestQueue before loadTeacherInfo runs; the header views are looked up afterwards,
 * which works because the response callback can only run once onCreate has returned.
 */
package com.mivatia.schoolpts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

public class TeacherMailContainer extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    TextView fromIdView, subjectView, timeView, messageView;
    TextView replyEmailView;
    TextView attachmentView;
    TextView teacherNameView,teacherIdView;
    ImageView teacherImageView;
    /**
     * These Session values are read once, when the activity object is constructed, so later
     * changes to the session do not reach this screen until it is recreated.
     */
    String userName = Session.getTeacherId();
    String password = Session.getRole();
    String teacherName = Session.getFullName();
    String photoFileName = Session.getPhoto();
    /**
     * Built at construction from the two fields above, concatenated into the query string as they
     * are; with userName "T12" the query begins user_name=T12&password=.
     */
    String dbValuesUrl = ApiUrls.Server.url + "android/teacherdbvalues.php?user_name="+userName+"&password="+password;
    /**
     * Assigned from AppRequestQueue in onCreate; loadTeacherInfo must not run before that
     * assignment, because it adds its request to this queue.
     */
    RequestQueue requestQueue;


    /**
     * Fetches today's attendance for the drawer header with a GET to dbValuesUrl and writes it
     * beside the teacher id. The request is only queued and the method returns at once; Volley
     * later calls one of the two listeners on the main thread.
     */
    public void loadTeacherInfo(){
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                dbValuesUrl, null, new Response.Listener<JSONObject>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(JSONObject response) {
                try {

                    // getString throws JSONException when todayattn is absent, so setText is
                    // skipped and the header keeps its earlier text.
                    String todayAttn = response.getString("todayattn");

                    // With userName "T12" and todayattn "3" this shows "Teacher ID: T12 (3)".
                    teacherIdView.setText("Teacher ID: "+userName +" ("+todayAttn+")");
                } catch (JSONException e) {e.printStackTrace();}
            } }
                , new Response.ErrorListener() {
            // Network and server errors are dropped, so on failure the id line keeps its layout
            // text.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }
        );
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Handles taps in the side drawer: each known item replaces the container content with a new
     * fragment instance, then the transaction is committed and the drawer closed. Both addresult
     * and exam open TeacherExamsFragment.
     */
    @Override
    public boolean onNavigationItemSelected(final MenuItem menuItem) {
        FragmentTransaction fragmentTransaction;
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        switch (menuItem.getItemId()) {
            case R.id.tdb: fragmentTransaction.replace(R.id.fragment_container, new TeacherHomeFragment()); break;
            case R.id.addresult: fragmentTransaction.replace(R.id.fragment_container,new TeacherExamsFragment()); break;
            case R.id.checkdiary: fragmentTransaction.replace(R.id.fragment_container,new DiaryFragment2()); break;
            case R.id.tsat: fragmentTransaction.replace(R.id.fragment_container,new ClassStudentFragment2()); break;
            case R.id.students: fragmentTransaction.replace(R.id.fragment_container,new ClassStudentFragment()); break;
            case R.id.gallery: fragmentTransaction.replace(R.id.fragment_container,new GalleryFragment3()); break;
            case R.id.adddiary: fragmentTransaction.replace(R.id.fragment_container,new AddDiaryFragment()); break;
            case R.id.result: fragmentTransaction.replace(R.id.fragment_container,new StudentResultFragment()); break;
            case R.id.timetable: fragmentTransaction.replace(R.id.fragment_container,new TimetableFragment3()); break;
            case R.id.exam: fragmentTransaction.replace(R.id.fragment_container,new TeacherExamsFragment()); break;
            case R.id.yattn: fragmentTransaction.replace(R.id.fragment_container,new TeacherAttendanceFragment()); break;
            case R.id.salary: fragmentTransaction.replace(R.id.fragment_container,new SalaryFragment()); break;
            // When clearSession reports success the activity finishes and the login screen starts;
            // in either outcome LoginRedirectFragment is still placed and committed below.
            case R.id.logout:
                if (Session.getInstance(this).clearSession()){
                    finish();
                    startActivity(new Intent(this, Loginscreen.class));
                }
                fragmentTransaction.replace(R.id.fragment_container,new LoginRedirectFragment()); break;
            // Unknown items close the drawer and return early without committing, so the
            // transaction begun above is abandoned with no change.
            default:
                drawerLayout.closeDrawer(Gravity.START);
                return true;
        }
        fragmentTransaction.commit();
        drawerLayout.closeDrawer(Gravity.START);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_teacher_mail_container);

        fromIdView = findViewById(R.id.fromid_container);
        subjectView = findViewById(R.id.subject_container);
        timeView = findViewById(R.id.time_container);
        messageView = findViewById(R.id.message_container);
        replyEmailView = findViewById(R.id.reply_email);
        attachmentView = findViewById(R.id.inboxattachment);
        final WebView attachmentBrowser=findViewById(R.id.attachmentbrowser);

        Intent intent = getIntent();

        // The extras are read without defaults; "servertime" rather than "newTime" is the value
        // sent with the read report, while newTime is only displayed.
        String newFromId = intent.getStringExtra("newFromId");
        String newSubject = intent.getStringExtra("newSubject");
        String newTime = intent.getStringExtra("newTime");
        String newMsg = intent.getStringExtra("newMsg");
        String attachment = intent.getStringExtra("attachment");
        final String senderId = newFromId;
        final String receiverId = intent.getStringExtra("toid");
        final String msgSubject = newSubject;
        final String msgTime = intent.getStringExtra("servertime");

        fromIdView.setText(newFromId);
        subjectView.setText(newSubject);
        timeView.setText(newTime);
        messageView.setText(newMsg);

        // Runs off the main thread with params in the order doInBackground expects: action tag,
        // sender, receiver, subject, server time. Its reply is not used, and the report is sent on
        // every creation of this activity.
        new SendReadStatusTask(this).execute("readstatus",senderId,receiverId,msgSubject,msgTime);

        // For attachment "a.pdf" this yields ApiUrls.Server.url + "office/docs/a.pdf"; the link is
        // handed to whatever app handles ACTION_VIEW.
        final String attachmentUrl =ApiUrls.Server.url + "office/docs/"+attachment;
        // matches("") is true only for the empty string, so any non-empty name makes the
        // attachment link visible and clickable.
        if (!attachment.matches("")){
            attachmentView.setVisibility(View.VISIBLE);
            attachmentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent downloadIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(attachmentUrl));
                    startActivity(downloadIntent);
                }
            });
        }

        // Reply reads the sender id and subject back from the displayed views and adds
        // ReplyEmailFragment to the container. add stacks it over any fragment already there, and
        // no back-stack entry is recorded.
        replyEmailView.setOnClickListener(new View.OnClickListener() {
           @Override
              public void onClick(View v) {
               FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
               Fragment replyEmailFragment = new ReplyEmailFragment();
               Bundle args = new Bundle();
               args.putString("userId",fromIdView.getText().toString());
               args.putString("subject",subjectView.getText().toString());
               replyEmailFragment.setArguments(args);
               fragmentTransaction.add(R.id.fragment_container,replyEmailFragment);
               fragmentTransaction.commit();
              }
        });
        BottomNavigationView bottomNavigationView = findViewById(R.id.bottom_navigation);
        // Maps the four bottom-bar ids to new fragments and replaces the container content with
        // the chosen one; returning true marks the tapped item as selected.
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                Fragment selectedFragment = null;
                switch (item.getItemId()){
                    case R.id.foot_home:
                        selectedFragment = new TeacherHomeFragment();
                        break;
                    case R.id.foot_write:
                        selectedFragment = new WriteFragment();
                        break;
                    case R.id.foot_mail:
                        selectedFragment = new InboxFragment2();
                        break;
                    case R.id.foot_sent:
                        selectedFragment = new SentFragment();
                        break;
                }

                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_container, selectedFragment);
                transaction.commit();

                return true;
            }
        });

        drawerLayout = findViewById(R.id.drawer);
        // The toggle ties the action bar's home button to the drawer, and syncState sets its icon
        // to match the drawer's current open or closed state.
        drawerToggle = new ActionBarDrawerToggle(this,drawerLayout,R.string.open, R.string.close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Must precede loadTeacherInfo, which adds its request to this queue.
        requestQueue = AppRequestQueue.get(this);
        loadTeacherInfo();

        NavigationView navigationView = findViewById(R.id.side_navigation);

        navigationView.setNavigationItemSelectedListener(this);

        // Header views are found after the request is queued; the response can only be delivered
        // after onCreate returns, so teacherIdView is set by the time it is written.
        teacherNameView = navigationView.getHeaderView(0).findViewById(R.id.teacher_name);
        teacherIdView = navigationView.getHeaderView(0).findViewById(R.id.teacher_id);
        teacherImageView = navigationView.getHeaderView(0).findViewById(R.id.teacher_img);
        teacherNameView.setText("Name: "+teacherName);

        // The photo is loaded only for a non-null, non-empty file name; Picasso fetches it from
        // images/docs/ in the background and fills teacherImageView when done, otherwise the
        // layout's image stays.
        if (photoFileName!= null){
            if (!photoFileName.isEmpty()) {
                String imageUrl = ApiUrls.Server.url + "images/docs/"+photoFileName;

                Picasso.get()
                        .load(imageUrl)
                        .into(teacherImageView);
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Lets the drawer toggle consume the home button tap to open or close the drawer; other
        // items go to the default handling.
        if (drawerToggle.onOptionsItemSelected(item)){
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reports a message as read with a form-encoded POST to android/sendreadstatus.php and returns
     * the server's reply as text.
     */
    public class SendReadStatusTask extends AsyncTask<String,Void,String> {
        SendReadStatusTask(Context context){
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String insertUrl;
            insertUrl = ApiUrls.Server.url + "android/sendreadstatus.php";

            // Only the "readstatus" action is handled; any other first parameter, or an I/O
            // failure, yields null.
            if (params[0].equals("readstatus")) {
                try {
                    String sender_id = params[1];
                    String receiver_id = params[2];
                    String subject = params[3];
                    String time = params[4];
                    URL url = new URL(insertUrl);
                    HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                    httpURLConnection.setRequestMethod("POST");
                    httpURLConnection.setDoInput(true);
                    httpURLConnection.setDoOutput(true);
                    OutputStream outputStream = httpURLConnection.getOutputStream();
                    BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));

                    // Each name and value is URL-encoded as UTF-8, so spaces become "+": subject
                    // "Term test" is sent as subject=Term+test.
                    String data = URLEncoder.encode("sender_id", "UTF-8") + "=" + URLEncoder.encode(sender_id, "UTF-8") + "&" +
                            URLEncoder.encode("receiver_id", "UTF-8") + "=" + URLEncoder.encode(receiver_id, "UTF-8") + "&" +
                            URLEncoder.encode("subject", "UTF-8") + "=" + URLEncoder.encode(subject, "UTF-8") + "&" +
                            URLEncoder.encode("time", "UTF-8") + "=" + URLEncoder.encode(time, "UTF-8");

                    bufferedWriter.write(data);

                    // The body is written and the stream closed before getInputStream, which sends
                    // the request and waits for the reply.
                    bufferedWriter.flush();
                    bufferedWriter.close();
                    outputStream.close();

                    InputStream inputStream = httpURLConnection.getInputStream();
                    // The reply is decoded as ISO-8859-1 and its lines are joined with no
                    // separator, so "ok\nsaved" comes back as "oksaved".
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream,"iso-8859-1"));
                    String response = "";
                    String line;
                    while ((line = bufferedReader.readLine())!=null){
                        response+=line;
                    }
                    bufferedReader.close();
                    httpURLConnection.disconnect();
                    return response;
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Reached only after an exception or when the action is not "readstatus".
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result) ;

        }
    }
}
