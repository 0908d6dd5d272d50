/*
 * Shows one sent mail message, taking its recipient, subject, time, body and attachment name from
 * the launching Intent's extras. A non-empty attachment name turns on a link that opens the file
 * in an external viewer. The reply action adds a ReplyFragment on top of the current content. The
 * side drawer and bottom bar swap fragments into fragment_container using parent-side menus.
 * onCreate also starts loadAttendance, which writes today's attendance into the drawer header next
 * to the student id.
 */
package com.mivatia.schoolpts;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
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

import org.json.JSONException;
import org.json.JSONObject;

public class StudentSentMailContainer extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener{
    /**
     * The student id from Session is used both in the dashboard URL and in the header text.
     */
    String userId = Session.getStudentId();
    String password = Session.getRole();
    String userName = Session.getFullName();
    String userPhotoName = Session.getPhoto();
    TextView parentNameView;
    ImageView parentImage;
    TextView studentIdView;
    TextView fromIdView;
    TextView subjectView;
    TextView timeView;
    TextView messageView;
    TextView replyView;
    TextView attachmentView;
    String todayAttendance;
    /**
     * This URL is built when the activity object is constructed, so it carries the session values
     * from that moment.
     */
    String dashboardUrl = ApiUrls.Server.url + "android/parentdbvalues.php?" +
            "user_name="+userId+
            "&password="+password;
    RequestQueue requestQueue;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Fetches the dashboard values and uses only todayattn from them. The request goes through the
     * requestQueue field, which onCreate assigns just before calling this.
     */
    public void loadAttendance(){
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.GET, dashboardUrl, null, new Response.Listener<JSONObject>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(JSONObject response) {
                try {
                    todayAttendance = response.getString("todayattn");
                    // The id comes from the session, not from the response. For example, userId
                    // "S12" and todayattn "Present" show "Student ID: S12 (Present)".
                    studentIdView.setText("Student ID: "+userId+" ("+todayAttendance+")");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Failures are ignored, so the header keeps its layout text.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        requestQueue.add(request);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem){
        // Unlike the other screen, each case commits its own transaction here. An unrecognised id
        // therefore does nothing except close the drawer.
        int id = menuItem.getItemId();
        Fragment fragment = null;
        FragmentTransaction transaction;
        switch (id) {
            case R.id.pdb:
                transaction = getSupportFragmentManager().beginTransaction();
                fragment = new StudentHomeFragment();
                transaction.replace(R.id.fragment_container,fragment);
                transaction.commit();
                break;
            case R.id.fee:
                transaction = getSupportFragmentManager().beginTransaction();
                fragment = new FeeFragment();
                transaction.replace(R.id.fragment_container,fragment);
                transaction.commit();
                break;
            case R.id.psat:
                transaction = getSupportFragmentManager().beginTransaction();
                fragment = new AttendanceCalendarFragment();
                transaction.replace(R.id.fragment_container,fragment);
                transaction.commit();
                break;
            case R.id.exam:
                transaction = getSupportFragmentManager().beginTransaction();
                fragment = new ExamFragment();
                transaction.replace(R.id.fragment_container,fragment);
                transaction.commit();
                break;
            case R.id.result:
                transaction = getSupportFragmentManager().beginTransaction();
                fragment = new ExamFragment2();
                transaction.replace(R.id.fragment_container,fragment);
                transaction.commit();
                break;
            case R.id.diary:
                transaction = getSupportFragmentManager().beginTransaction();
                fragment = new DiaryFragment();
                transaction.replace(R.id.fragment_container,fragment);
                transaction.commit();
                break;
            case R.id.gallery:
                transaction = getSupportFragmentManager().beginTransaction();
                fragment = new GalleryFragment3();
                transaction.replace(R.id.fragment_container,fragment);
                transaction.commit();
                break;
            case R.id.logout:
                // If clearSession succeeds, this activity finishes and the login screen starts.
                // The redirect fragment is committed either way.
                if (Session.getInstance(this).clearSession()){
                    this.finish();
                    startActivity(new Intent(this, Loginscreen.class));
                }
                transaction = getSupportFragmentManager().beginTransaction();
                fragment = new LoginRedirectFragment();
                transaction.replace(R.id.fragment_container,fragment);
                transaction.commit();
                break;
        }
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_student_sent_mail_container);
        fromIdView = findViewById(R.id.fromid_sentcontainer);
        subjectView = findViewById(R.id.subject_sentcontainer);
        timeView = findViewById(R.id.time_sentcontainer);
        messageView = findViewById(R.id.message_sentcontainer);
        replyView = findViewById(R.id.reply_email);
        attachmentView = findViewById(R.id.inboxattachment);
        final WebView attachmentBrowser = findViewById(R.id.attachmentbrowser);
        // The recipient id from the toid extra fills the field labelled as the sender.
        fromIdView.setText(getIntent().getStringExtra("toid"));
        subjectView.setText(getIntent().getStringExtra("newSubject"));
        timeView.setText(getIntent().getStringExtra("newTime"));
        messageView.setText(getIntent().getStringExtra("newMsg"));
        final String attachment = getIntent().getStringExtra("attachment");
        String fromId = getIntent().getStringExtra("newFromId");
        String toId = getIntent().getStringExtra("toid");
        String subject = getIntent().getStringExtra("newSubject");
        String serverTime = getIntent().getStringExtra("servertime");
        // The attachment name is appended to the server's office/docs path.
        final String attachmentUrl = ApiUrls.Server.url + "office/docs/"+attachment;
        // matches("") is true only for an empty string, so any non-empty name reveals the link.
        if (!attachment.matches("")) {
            attachmentView.setVisibility(View.VISIBLE);
            attachmentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_VIEW on the URL hands the file to whichever installed app handles
                    // that address.
                    Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(attachmentUrl));
                    startActivity(browser);
                }
            });
        }
        replyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                Fragment replyFragment = new ReplyFragment();
                Bundle args = new Bundle();
                // The reply fragment receives the shown message text under the key userId, and the
                // shown subject under subject.
                args.putString("userId",messageView.getText().toString());
                args.putString("subject",subjectView.getText().toString());
                replyFragment.setArguments(args);
                // add places the reply fragment over the existing content instead of replacing it.
                transaction.add(R.id.fragment_container,replyFragment);
                transaction.commit();
            }
        });
        BottomNavigationView navigationView = findViewById(R.id.bottom_navigation);
        // Each of the four footer ids maps to a mail or home fragment that replaces
        // fragment_container.
        navigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                Fragment f = null;
                switch (item.getItemId()){
                    case R.id.foot_home:
                        f = new StudentHomeFragment();
                        break;
                    case R.id.foot_mail:
                        f = new CheckMailFragment();
                        break;
                    case R.id.foot_sent:
                        f = new SentEmailFragment2();
                        break;
                    case R.id.foot_write:
                        f = new ComposeEmailFragment();
                        break;
                }
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_container,f);
                transaction.commit();
                return true;
            }
        });
        drawerLayout = findViewById(R.id.drawer);
        drawerToggle = new ActionBarDrawerToggle(this,drawerLayout,R.string.open, R.string.close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The queue must be assigned before loadAttendance, which adds its request to this field.
        requestQueue = AppRequestQueue.get(this);
        // studentIdView is only assigned a few lines below. This still works because Volley
        // delivers the response on the main thread, after onCreate has returned.
        loadAttendance();
        NavigationView sideNavigationView = findViewById(R.id.side_navigation);
        sideNavigationView.setNavigationItemSelectedListener(this);
        // The parent's greeting and photo appear in the first header view of the side navigation,
        // taken from the session.
        parentNameView = sideNavigationView.getHeaderView(0).findViewById(R.id.parent_name);
        studentIdView = sideNavigationView.getHeaderView(0).findViewById(R.id.student_id);
        parentImage = sideNavigationView.getHeaderView(0).findViewById(R.id.parent_img);
        parentNameView.setText("Hello, "+userName);
        if (userPhotoName != null && !userPhotoName.isEmpty()){
            String photoUrl = ApiUrls.Server.url + "images/docs/"+userPhotoName;
            Picasso.get().load(photoUrl).into(parentImage);
        }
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
