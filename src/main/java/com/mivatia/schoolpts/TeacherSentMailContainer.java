/*
 * Shows one sent message passed in through Intent extras, with the recipient id in the address
 * field, and lets the teacher open its attachment or resend it through ForwardEmailFragment2. The
 * side drawer and the bottom bar replace whatever is in R.id.fragment_container, and the drawer
 * header shows the teacher's name, photo and today's attendance. Session values are captured once
 * at construction; the attendance line is filled by an asynchronous Volley request queued in
 * onCreate before the header views are looked up, which works because delivery happens only after
 * onCreate returns. Unlike the received-message screen, no read status is reported here.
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

import org.json.JSONException;
import org.json.JSONObject;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

public class TeacherSentMailContainer extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    TextView fromIdView, subjectView, timeView, messageView;
    TextView replyEmailView;
    TextView attachmentView;
    TextView teacherNameView,teacherIdView;
    ImageView teacherImageView;
    /**
     * Read from Session when the object is built; a session change afterwards is not seen until
     * the activity is recreated.
     */
    String userName = Session.getTeacherId();
    String password = Session.getRole();
    String teacherName = Session.getFullName();
    String photoFileName = Session.getPhoto();
    /**
     * Composed once from userName and the password field at construction; userName "T12" gives a
     * query beginning user_name=T12&password=.
     */
    String dbValuesUrl = ApiUrls.Server.url + "android/teacherdbvalues.php?user_name="+userName+"&password="+password;
    RequestQueue requestQueue;


    /**
     * Queues a GET for the header's attendance value and returns immediately; Volley invokes the
     * success or error listener later on the main thread. requestQueue must already be set.
     */
    public void loadTeacherInfo(){
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                dbValuesUrl, null, new Response.Listener<JSONObject>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(JSONObject response) {
                try {

                    String todayAttn = response.getString("todayattn");

                    // With userName "T12" and todayattn "3" the line reads "Teacher ID: T12 (3)";
                    // a missing key throws before this line and nothing changes.
                    teacherIdView.setText("Teacher ID: "+userName +" ("+todayAttn+")");
                } catch (JSONException e) {e.printStackTrace();}
            } }
                , new Response.ErrorListener() {
            // Failures are ignored, and the id line then keeps its layout text.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }
        );
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Side-drawer handler: every listed id swaps in a fresh fragment, commits, and closes the
     * drawer. Two ids, addresult and exam, lead to the same exam fragment.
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
            // clearSession decides whether the activity is finished and the login screen launched;
            // whatever it returns, the redirect fragment is still committed.
            case R.id.logout:
                if (Session.getInstance(this).clearSession()){
                    finish();
                    startActivity(new Intent(this, Loginscreen.class));
                }
                fragmentTransaction.replace(R.id.fragment_container,new LoginRedirectFragment()); break;
            // An unmatched id closes the drawer and returns early, dropping the uncommitted
            // transaction.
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
        setContentView(R.layout.activity_teacher_sent_mail_container);

        fromIdView = findViewById(R.id.fromid_sentcontainer);
        subjectView = findViewById(R.id.subject_sentcontainer);
        timeView = findViewById(R.id.time_sentcontainer);
        messageView = findViewById(R.id.message_sentcontainer);
        replyEmailView = findViewById(R.id.reply_email);

        attachmentView = findViewById(R.id.inboxattachment);
        final WebView attachmentBrowser=findViewById(R.id.attachmentbrowser);

        Intent intent = getIntent();

        // The address field shows "toid", the recipient, because this screen displays a sent
        // message.
        String toId = intent.getStringExtra("toid");
        String newSubject = intent.getStringExtra("newSubject");
        String newTime = intent.getStringExtra("newTime");
        String newMsg = intent.getStringExtra("newMsg");
        String attachment = intent.getStringExtra("attachment");
        final String senderId = intent.getStringExtra("newFromId");
        final String receiverId = intent.getStringExtra("toid");
        final String msgSubject = intent.getStringExtra("newSubject");
        final String msgTime = intent.getStringExtra("servertime");

        fromIdView.setText(toId);
        subjectView.setText(newSubject);
        timeView.setText(newTime);
        messageView.setText(newMsg);

        // The attachment name is appended to office/docs/, so "b.jpg" gives ApiUrls.Server.url +
        // "office/docs/b.jpg", opened by any app that handles ACTION_VIEW.
        final String attachmentUrl =ApiUrls.Server.url + "office/docs/"+attachment;
        // Only an empty string matches "", so the link is made visible and clickable just for a
        // non-empty name.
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

        replyEmailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The forward fragment is added over the container's current content rather than
                // replacing it, and no back-stack entry is recorded.
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                Fragment reSendEmailFragment = new ForwardEmailFragment2();
                Bundle args = new Bundle();
                args.putString("userId",messageView.getText().toString());
                args.putString("subject",subjectView.getText().toString());
                reSendEmailFragment.setArguments(args);
                fragmentTransaction.add(R.id.fragment_container,reSendEmailFragment);
                fragmentTransaction.commit();
            }
        });
        BottomNavigationView bottomNavigationView = findViewById(R.id.bottom_navigation);
        // Each of the four bottom-bar ids maps to a new fragment that replaces the container
        // content; returning true marks the tapped item as selected.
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
        // The toggle links the action bar's home button to the drawer, and syncState matches its
        // icon to the drawer's state.
        drawerToggle = new ActionBarDrawerToggle(this,drawerLayout,R.string.open, R.string.close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Set before loadTeacherInfo, which adds its request to this queue.
        requestQueue = AppRequestQueue.get(this);
        loadTeacherInfo();

        NavigationView navigationView = findViewById(R.id.side_navigation);

        navigationView.setNavigationItemSelectedListener(this);

        // These lookups follow the queued request; since the response cannot arrive before
        // onCreate returns, teacherIdView is assigned by then.
        teacherNameView = navigationView.getHeaderView(0).findViewById(R.id.teacher_name);
        teacherIdView = navigationView.getHeaderView(0).findViewById(R.id.teacher_id);
        teacherImageView = navigationView.getHeaderView(0).findViewById(R.id.teacher_img);
        teacherNameView.setText("Name: "+teacherName);

        // Picasso fetches images/docs/ plus the name in the background only when a photo name
        // exists and is non-empty; otherwise the header keeps the layout's image.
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
        // The drawer toggle handles the home button; anything else falls through to the default
        // handler.
        if (drawerToggle.onOptionsItemSelected(item)){
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
