/*
 * Shows one inbox message passed in through Intent extras, tells the server it was read, and
 * offers an attachment link and a reply form. All of this sits inside a parent-side shell with a
 * side drawer, bottom navigation and a shared fragment container. onCreate fills the message views
 * and starts ReadStatusTask, which POSTs the read status off the main thread. It then wires the
 * attachment, reply, bottom-menu and drawer handlers and queues a Volley request for today's
 * attendance, whose callback writes into the drawer header. Session values are captured into
 * fields and into the dashboard URL when the instance is built.
 */
package com.mivatia.schoolpts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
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
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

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

public class StudentMailContainer extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Created in onCreate; drawer selections close it and the options handler passes home-button
     * taps to its toggle.
     */
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * studentIdView is a header view that shows the session ID with today's attendance appended.
     * It is assigned in onCreate after the attendance request is queued.
     */
    TextView studentIdView, parentNameView;
    ImageView parentImageView;
    RequestQueue requestQueue;

    /**
     * Read once at construction; a later session change is not reflected in these fields or in
     * parentDbUrl.
     */
    String parentId = Session.getStudentId();
    String password = Session.getRole();
    String parentName = Session.getFullName();
    String parentImage = Session.getPhoto();
    /**
     * Holds the last "todayattn" value received; it is null until the attendance response arrives.
     */
    String todayAttendance;
    /**
     * The query is concatenated without encoding, so the ID and the value held in password go in
     * exactly as stored.
     */
    String parentDbUrl = ApiUrls.Server.url + "android/parentdbvalues.php?user_name=" + parentId +
            "&password=" + password;

    /**
     * Filled from Intent extras in onCreate. The reply handler later reads the sender and subject
     * back from fromIdView and subjectView.
     */
    TextView fromIdView, subjectView, timeView, messageView, replyEmailView, attachmentView;

    /**
     * Sends a GET to parentDbUrl and shows the "todayattn" string next to the ID in the header.
     * For example, parentId "S7" with "Present" gives "Student ID: S7 (Present)".
     */
    public void loadTodayAttendance() {
        JsonObjectRequest attendanceRequest = new JsonObjectRequest(Request.Method.GET, parentDbUrl, null, new Response.Listener<JSONObject>() {

            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(JSONObject response) {
                try {
                    todayAttendance = response.getString("todayattn");
                    studentIdView.setText("Student ID: " + parentId + " " + "(" + todayAttendance + ")");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Request failures are dropped without any message to the user.
            @Override
            public void onErrorResponse(VolleyError error) {
            }

        });

        requestQueue.add(attendanceRequest);
    }

    //Drawer Navigation View and its implementation
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        Fragment selectedFragment = null;
        FragmentTransaction transaction;
        switch (menuItem.getItemId()) {
            case R.id.logout:
                if (Session.getInstance(this).clearSession()) {

                    finish();

                    Intent LoginScreen = new Intent(StudentMailContainer.this,
                            Loginscreen.class);
                    startActivity(LoginScreen);

                }
                transaction = getSupportFragmentManager().beginTransaction();
                selectedFragment = new LoginRedirectFragment();
                transaction.replace(R.id.fragment_container, selectedFragment);
                transaction.commit();
                break;

            case R.id.pdb:
                selectedFragment = new StudentHomeFragment();
                transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_container, selectedFragment);
                transaction.commit();
                break;
            case R.id.result:
                selectedFragment = new ExamFragment2();
                transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_container, selectedFragment);
                transaction.commit();
                break;
            case R.id.diary:
                selectedFragment = new DiaryFragment();
                transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_container, selectedFragment);
                transaction.commit();
                break;
            case R.id.fee:
                selectedFragment = new FeeFragment();
                transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_container, selectedFragment);
                transaction.commit();
                break;
            case R.id.psat:
                selectedFragment = new AttendanceCalendarFragment();
                transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_container, selectedFragment);
                transaction.commit();
                break;
            case R.id.exam:
                selectedFragment = new ExamFragment();
                transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_container, selectedFragment);
                transaction.commit();
                break;
            case R.id.gallery:
                selectedFragment = new GalleryFragment3();
                transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_container, selectedFragment);
                transaction.commit();
                break;
        }
        // Runs for every selection, including unmatched IDs, so the drawer always closes and the
        // event counts as handled.
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is locked, so the activity is never recreated by rotation, which would send the
        // read status and attendance requests again.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The layout must provide the message views, the reply and attachment controls, both
        // navigation views and fragment_container.
        setContentView(R.layout.activity_student_mail_container);

        fromIdView = findViewById(R.id.fromid_container);
        subjectView = findViewById(R.id.subject_container);
        timeView = findViewById(R.id.time_container);
        messageView = findViewById(R.id.message_container);
        replyEmailView = findViewById(R.id.reply_email);
        attachmentView = findViewById(R.id.inboxattachment);
        final WebView viewAttachment = findViewById(R.id.attachmentbrowser);


        // Missing extras leave these views blank. TextView shows a null text as empty, unlike
        // concatenation, which would show "null".
        fromIdView.setText(getIntent().getStringExtra("newFromId"));
        subjectView.setText(getIntent().getStringExtra("newSubject"));
        timeView.setText(getIntent().getStringExtra("newTime"));
        messageView.setText(getIntent().getStringExtra("newMsg"));

        //read status
        final String attachmentName = getIntent().getStringExtra("attachment");
        final String senderId = getIntent().getStringExtra("newFromId");
        final String userId = getIntent().getStringExtra("toid");
        final String eSubject = getIntent().getStringExtra("newSubject");
        final String nTime = getIntent().getStringExtra("servertime");

        // The context argument is not kept by the task. The task runs in the background, so
        // onCreate carries on without waiting for the server.
        ReadStatusTask readStatusTask = new ReadStatusTask(StudentMailContainer.this);
        // The first argument picks the only branch doInBackground handles. The rest must stay in
        // this order because the task reads them by index: sender 1, receiver 2, subject 3, time
        // 4.
        readStatusTask.execute("readstatus", senderId, userId, eSubject, nTime);

        final String attachmentUrl = ApiUrls.Server.url + "office/docs/" + attachmentName;
        // matches("") is true only for the empty string, so the link is shown and wired only when
        // an attachment name is present.
        if (!attachmentName.matches("")) {
            attachmentView.setVisibility(View.VISIBLE);
            attachmentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the file URL in whatever app handles ACTION_VIEW for it, usually a
                    // browser, and leaves this activity.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(attachmentUrl));
                    startActivity(browserIntent);
                }
            });

        }

        // Passes the displayed sender as "userId" and the displayed subject as "subject" to
        // ReplyFragment2. It uses add rather than replace, so the reply form is layered over the
        // current container content.
        replyEmailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                ReplyFragment2 fragment = new ReplyFragment2();
                Bundle data = new Bundle();
                data.putString("userId", fromIdView.getText().toString());
                data.putString("subject", subjectView.getText().toString());
                fragment.setArguments(data);
                transaction.add(R.id.fragment_container, fragment);
                transaction.commit();
            }
        });

        //Bottom navigation view
        BottomNavigationView bottomNavigationView = findViewById(R.id.bottom_navigation);
        // Returns true for each item so it shows as selected. The four items open home, inbox,
        // sent mail and compose fragments by replacing the container content.
        bottomNavigationView.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                        Fragment selectedFragment = null;
                        switch (item.getItemId()) {
                            case R.id.foot_home:
                                selectedFragment = new StudentHomeFragment();
                                break;
                            case R.id.foot_mail:
                                selectedFragment = new CheckMailFragment();
                                break;

                            case R.id.foot_sent:
                                selectedFragment = new SentEmailFragment2();
                                break;
                            case R.id.foot_write:
                                selectedFragment = new ComposeEmailFragment();
                                break;

                        }
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.fragment_container, selectedFragment);
                        transaction.commit();
                        return true;
                    }
                });


        //Drawer Navigation View and its implementation
        drawerLayout = findViewById(R.id.drawer);
        // Links the action-bar icon to the drawer; syncState sets the icon to match the drawer's
        // current state.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
                R.string.open, R.string.close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();


        // Shows the home icon; its taps reach onOptionsItemSelected, where the toggle handles
        // them.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);//to show navigation button

        // Must be assigned before loadTodayAttendance, which adds its request to this queue.
        requestQueue = AppRequestQueue.get(this);

        //load today's attendance
        loadTodayAttendance();

        NavigationView navigationView = findViewById(R.id.side_navigation);
        // Drawer selections go to this activity's onNavigationItemSelected.
        navigationView.setNavigationItemSelectedListener(this);

        // The first header view holds the name, ID and photo views. studentIdView is set here,
        // after the request was queued, and the attendance callback depends on that.
        View headerView = navigationView.getHeaderView(0);
        parentNameView = headerView.findViewById(R.id.parent_name);
        studentIdView = headerView.findViewById(R.id.student_id);
        parentImageView = headerView.findViewById(R.id.parent_img);

        parentNameView.setText("Hello, " + parentName);

        String imagepath = ApiUrls.Server.url + "images/docs/" + parentImage;
        // The photo loads only when the session photo name is non-null and non-empty.
        if (parentImage != null) {
            if (!parentImage.isEmpty())
                Picasso.get().load(imagepath).into(parentImageView);
        }
    }

    /**
     * Returns true when the drawer toggle consumed the home-icon tap. Other items use the default
     * handling.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (drawerToggle.onOptionsItemSelected(item))
            return true;
        return super.onOptionsItemSelected(item);
    }

    /**
     * A background task that reports one message as read. It returns the server's reply text, or
     * null when the action is not "readstatus" or the request fails.
     */
    public class ReadStatusTask extends AsyncTask<String, Void, String> {

        ReadStatusTask(Context context){

        }

        @Override
        protected String doInBackground(String... arg0) {
            String data ;
            String response = "";

            if (arg0[0].equals("readstatus")) {
                try {
                    String readstatus_url = ApiUrls.Server.url + "android/sendreadstatus.php";

                    String sender_id = arg0[1];
                    String receiver_id = arg0[2];
                    String subject = arg0[3];
                    String time = arg0[4];

                    // Opens a connection and sends the read status as a form-encoded POST body.
                    URL url = new URL(readstatus_url);
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setRequestMethod("POST");
                    urlConnection.setDoInput(true);
                    urlConnection.setDoOutput(true);

                    OutputStream outputStream = urlConnection.getOutputStream();
                    BufferedWriter writer = new BufferedWriter(
                            new OutputStreamWriter(outputStream, "UTF-8"));

                    // Each key and value is URL-encoded. For example, sender "T1", receiver "S7",
                    // subject "Fee due" and time "10:30" give
                    // "sender_id=T1&receiver_id=S7&subject=Fee+due&time=10%3A30".
                    data = URLEncoder.encode("sender_id", "UTF-8") + "="
                            + URLEncoder.encode(sender_id, "UTF-8") + "&" +
                            URLEncoder.encode("receiver_id", "UTF-8") + "="
                            + URLEncoder.encode(receiver_id, "UTF-8") + "&" +
                            URLEncoder.encode("subject", "UTF-8") + "="
                            + URLEncoder.encode(subject, "UTF-8") + "&" +
                            URLEncoder.encode("time", "UTF-8") + "="
                            + URLEncoder.encode(time, "UTF-8");

                    // The body is written and the streams closed before getInputStream, so the
                    // full request is sent before the reply is read.
                    writer.write(data);
                    writer.flush();
                    writer.close();
                    outputStream.close();

                    InputStream is = urlConnection.getInputStream();
                    // The reply is decoded as ISO-8859-1 and its lines are joined with no
                    // separator. For example, lines "ok" and "1" become "ok1".
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"));
                    String line = "";

                    while ((line = reader.readLine()) != null) {
                        response = response + line;
                    }

                    reader.close();
                    urlConnection.disconnect();

                    return response;
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        /**
         * The result is not used, so the caller never learns whether the server recorded the read
         * status.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }

        /**
         * No progress is ever published, so this hook and onPreExecute only keep the default
         * behavior.
         */
        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }
}
