/*
 * Shows one sent message from Intent extras inside the same drawer and bottom-bar shell as the
 * received-mail screen, but without sending any read status. onCreate fills the views, with the
 * top field taken from the "toid" extra. It wires up an attachment link, a reply fragment, the
 * bottom bar and the drawer, and then calls loadParentDashboard to add today's attendance to the
 * drawer header. All navigation works by swapping fragments in R.id.fragment_container, and the
 * header uses Session values captured when the activity object is built.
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
import android.support.v4.app.FragmentManager;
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

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;

public class ParentSentMailContainer extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    TextView replyEmailView,fromIdText, subjectText, timeText, messageText;
    TextView attachmentView;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    TextView parentNameText,studentIdText;
    ImageView parentImage;
    /**
     * Session values are read as field initializers when the instance is created, before onCreate,
     * so later Session changes are not seen by this instance.
     */
    String userName = Session.getStudentId();
    String password = Session.getRole();
    String userFullName = Session.getFullName();
    String photoName = Session.getPhoto();
    RequestQueue requestQueue;
    String todayAttendance;
    /**
     * Built at construction from the captured userName and password, inserted into the query
     * string as they stand.
     */
    String dashboardUrl = ApiUrls.Server.url + "android/parentdbvalues.php?user_name="+userName+"&password="+password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_parent_sent_mail_container);

        fromIdText = findViewById(R.id.fromid_sentcontainer);
        subjectText = findViewById(R.id.subject_sentcontainer);
        timeText = findViewById(R.id.time_sentcontainer);
        messageText = findViewById(R.id.message_sentcontainer);

        replyEmailView=findViewById(R.id.reply_email);
        attachmentView=findViewById(R.id.inboxattachment);
        WebView browser = (WebView)findViewById(R.id.attachmentbrowser);

        // The top field shows the recipient id from the "toid" extra, while the other three views
        // use the same extra keys as the received-mail screen.
        fromIdText.setText(getIntent().getStringExtra("toid"));
        subjectText.setText(getIntent().getStringExtra("newSubject"));
        timeText.setText(getIntent().getStringExtra("newTime"));
        messageText.setText(getIntent().getStringExtra("newMsg"));
        final String attachment = getIntent().getStringExtra("attachment");
        final String fromId = getIntent().getStringExtra("newFromId");
        final String toId = getIntent().getStringExtra("toid");
        final String subject = getIntent().getStringExtra("newSubject");
        final String serverTime = getIntent().getStringExtra("servertime");
        // Built for every message, but used only when the attachment name below has text.
        final String  attachmentUrl = ApiUrls.Server.url + "office/docs/"+attachment;
        // matches("") is true only for the empty string, so the attachment view is made visible
        // only for a non-empty attachment extra.
        if(!attachment.matches("")){
            attachmentView.setVisibility(View.VISIBLE);
            attachmentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_VIEW hands the URL to whatever installed app can open it, typically a
                    // browser.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(attachmentUrl));
                    startActivity(intent);

                }
            });

        }
        // Opens ReplyFragment with the subject and, under the "userId" key, the text of
        // messageText. Using add layers it over the container's current fragment instead of
        // replacing it.
        replyEmailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager manager = getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                Fragment fragment;
                fragment = new ReplyFragment();
                Bundle bundle = new Bundle();
                bundle.putString("userId", messageText.getText().toString());
                bundle.putString("subject", subjectText.getText().toString());
                fragment.setArguments(bundle);
                transaction.add(R.id.fragment_container,fragment);
                transaction.commit();

            }
        });


        BottomNavigationView navigation = findViewById(R.id.bottom_navigation);

        // Each of the four bottom-bar ids creates a new fragment. The replace below clears the
        // container, including any reply fragment added earlier.
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {

                Fragment selectedFragment=null;

                switch (item.getItemId()) {
                    case R.id.foot_home:
                        selectedFragment = new HomeFragment();
                        break;
                    case R.id.foot_mail:
                        selectedFragment = new MailFragment();

                        break;
                    case R.id.foot_write:
                        selectedFragment = new ComposeEmailFragment();
                        break;

                    case R.id.foot_sent:
                        selectedFragment = new SentEmailFragment3();
                        break;


                }
                FragmentManager manager = getSupportFragmentManager();

                FragmentTransaction transaction = manager.beginTransaction();
                transaction.replace(R.id.fragment_container,selectedFragment);

                transaction.commit();
                // It will help to replace the one fragment to other.
                return true;
            }
        });


        //drawer layout

        drawerLayout=findViewById(R.id.drawer);
        // Ties the action bar's home button to the drawer, with R.string.open and R.string.close
        // as accessibility text.
        drawerToggle=new ActionBarDrawerToggle(this,drawerLayout,R.string.open,R.string.close);

        drawerLayout.addDrawerListener(drawerToggle);
        // Makes the toggle's indicator match the drawer's current state.
        drawerToggle.syncState();
        // Shows the home button whose clicks onOptionsItemSelected forwards to the toggle.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //get today attendance status
        requestQueue= AppRequestQueue.get(ParentSentMailContainer.this);

        //navigation view
        NavigationView navigationView = findViewById(R.id.side_navigation);
        // Drawer clicks are routed to this activity's onNavigationItemSelected.
        navigationView.setNavigationItemSelectedListener(this);

        //init header var
        parentNameText=navigationView.getHeaderView(0).findViewById(R.id.parent_name);
        studentIdText=navigationView.getHeaderView(0).findViewById(R.id.student_id);
        parentImage=navigationView.getHeaderView(0).findViewById(R.id.parent_img);

        //show header value
        parentNameText.setText("Hello, "+userFullName);

        //photo name validate
        if (photoName != null && !photoName.isEmpty()) {
            // Example: photo "p12.jpg" is fetched from the server URL followed by
            // "images/docs/p12.jpg".
            String imagePath = ApiUrls.Server.url + "images/docs/"+photoName;
            Picasso.get().load(imagePath).into(parentImage);
        }

        // Called last, because the request uses requestQueue and the response handler writes to
        // studentIdText, both assigned above.
        loadParentDashboard();

    }

    @SuppressLint("StaticFieldLeak")
    public void loadParentDashboard(){

        JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.GET, dashboardUrl, null,
                new Response.Listener<JSONObject>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            todayAttendance=response.getString("todayattn");
                            studentIdText.setText("Student ID: "+userName+" ("+todayAttendance+")");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

        // Volley delivers onResponse on the main thread, which makes the TextView update there
        // allowed.
        requestQueue.add(jsonObjectRequest);

    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        FragmentManager manager;
        FragmentTransaction transaction;
        Fragment selectedFragment=null;

        switch (item.getItemId()) {
            case R.id.pdb:
                manager = getSupportFragmentManager();
                transaction = manager.beginTransaction();
                selectedFragment = new HomeFragment();
                transaction.replace(R.id.fragment_container, selectedFragment);
                transaction.commit();
                break;
            case R.id.diary:
                manager = getSupportFragmentManager();
                transaction = manager.beginTransaction();
                selectedFragment = new DiaryFragment();
                transaction.replace(R.id.fragment_container, selectedFragment);
                transaction.commit();
                break;
            case R.id.timetable:
                manager = getSupportFragmentManager();
                transaction = manager.beginTransaction();
                selectedFragment = new TimetableFragment2();
                transaction.replace(R.id.fragment_container, selectedFragment);
                transaction.commit();
                break;
            case R.id.result:

                manager = getSupportFragmentManager();
                transaction = manager.beginTransaction();
                selectedFragment = new ExamFragment2();
                transaction.replace(R.id.fragment_container, selectedFragment);
                transaction.commit();
                break;
            case R.id.exam:

                manager = getSupportFragmentManager();
                transaction = manager.beginTransaction();
                selectedFragment = new ExamFragment();
                transaction.replace(R.id.fragment_container, selectedFragment);
                transaction.commit();
                break;
            case R.id.psat:
                manager = getSupportFragmentManager();
                transaction = manager.beginTransaction();
                selectedFragment = new AttendanceCalendarFragment();
                transaction.replace(R.id.fragment_container, selectedFragment);
                transaction.commit();
                break;
            case R.id.gallery:
                manager = getSupportFragmentManager();
                transaction = manager.beginTransaction();
                selectedFragment = new GalleryFragment3();
                transaction.replace(R.id.fragment_container, selectedFragment);
                transaction.commit();
                break;
            case R.id.fee:
                manager = getSupportFragmentManager();
                transaction = manager.beginTransaction();
                selectedFragment = new FeeFragment();
                transaction.replace(R.id.fragment_container, selectedFragment);
                transaction.commit();
                break;
            // On a successful clearSession, this activity finishes and the login screen starts.
            // Either way, LoginRedirectFragment is then put in the container.
            case R.id.logout:
                Session session = Session.getInstance(ParentSentMailContainer.this);
                if (session.clearSession()) {
                    finish();
                    Intent intent = new Intent(ParentSentMailContainer.this, Loginscreen.class);
                    startActivity(intent);
                }

                manager = getSupportFragmentManager();
                transaction = manager.beginTransaction();
                selectedFragment = new LoginRedirectFragment();
                transaction.replace(R.id.fragment_container, selectedFragment);
                transaction.commit();
                break;

        }

        // Runs after every item. Returning true marks the item as handled.
        drawerLayout.closeDrawer(Gravity.START);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle handles the home button to open or close the drawer, and everything else goes
        // to the default handler.
        if(drawerToggle.onOptionsItemSelected(item)){

            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
