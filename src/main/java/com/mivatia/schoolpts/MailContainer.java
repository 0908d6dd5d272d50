/*
 * Shows one received message passed in through Intent extras, tells the server in the background
 * that it was read, and offers buttons to open the attachment and to reply. The side drawer and
 * the bottom bar swap fragments into fragment_container, on top of the message view, and the
 * drawer's logout item clears Session and opens Loginscreen. The header name, photo and admin ID
 * come from Session static getters, read when the activity object is constructed and shown in
 * onCreate. SendReadStatusTask is started once per onCreate with the sender, receiver, subject and
 * server time, and its reply is ignored.
 */
package com.mivatia.schoolpts;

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
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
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

public class MailContainer extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    ImageView principalImageView;
    /**
     * principalName and principalId live in the navigation drawer's header view; the other text
     * views are in the activity layout. All are looked up in onCreate.
     */
    TextView fromIdContainer, subjectContainer, timeContainer, messageContainer, replyEmail, inboxAttachment, principalName, principalId;

    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;

    String userName;
    /**
     * adminId is read from Session by the field initializer, so, like the constructor's values, it
     * reflects the session at the moment the activity object is created, before onCreate runs.
     */
    String principalImageName, adminId = Session.getUserId();

    /**
     * Each known menu id begins a transaction that replaces whatever fills fragment_container,
     * covering the message view. transaction is null only on the default path, which returns
     * before commit.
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

            // When clearSession returns true the activity finishes and Loginscreen is started. The
            // replace with LoginRedirectFragment below runs and commits whether or not the session
            // was cleared.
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
            // on the still-null transaction.
            default:
                drawerLayout.closeDrawer(GravityCompat.START);
                return true;
        }
        transaction.commit();
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Runs before onCreate, so the header can only show the name and photo file name that Session
     * held when this activity was instantiated.
     */
    public MailContainer() {
        userName = Session.getFullName();
        principalImageName = Session.getPhoto();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_mail_container);

        drawerLayout = findViewById(R.id.drawer);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.open, R.string.close);
        drawerLayout.addDrawerListener(drawerToggle);
        // syncState after the listener is attached makes the toggle icon match the drawer's
        // current open or closed state.
        drawerToggle.syncState();

        // The up arrow works together with onOptionsItemSelected, where the drawer toggle takes
        // the tap and opens or closes the drawer.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        NavigationView navigationView = findViewById(R.id.side_navigation);
        navigationView.setNavigationItemSelectedListener(this);

        principalName = navigationView.getHeaderView(0).findViewById(R.id.principal_name);
        principalId = navigationView.getHeaderView(0).findViewById(R.id.principal_id);
        principalImageView = navigationView.getHeaderView(0).findViewById(R.id.principal_img);

        principalName.setText("Hello, " + userName);
        principalId.setText("Admin ID: " + adminId);

        // The photo is fetched only for a non-null, non-empty file name. The URL is the server
        // base plus images/docs/ plus the name, so a file p1.jpg is loaded from the base followed
        // by images/docs/p1.jpg.
        if(principalImageName != null && !principalImageName.isEmpty()) {
            String principalImageUrl = ApiUrls.Server.url + "images/docs/" + principalImageName;
            Picasso.get().load(principalImageUrl).into(principalImageView);
        }

        fromIdContainer = findViewById(R.id.fromid_container);
        subjectContainer = findViewById(R.id.subject_container);
        timeContainer = findViewById(R.id.time_container);
        messageContainer = findViewById(R.id.message_container);
        replyEmail = findViewById(R.id.reply_email);
        inboxAttachment = findViewById(R.id.inboxattachment);
        WebView inboxAttachmentBrowser = findViewById(R.id.attachmentbrowser);

        // The four visible fields come straight from the extras. A missing extra gives
        // setText(null), which a TextView shows as empty text.
        fromIdContainer.setText(getIntent().getStringExtra("newFromId"));
        subjectContainer.setText(getIntent().getStringExtra("newSubject"));
        timeContainer.setText(getIntent().getStringExtra("newTime"));
        messageContainer.setText(getIntent().getStringExtra("newMsg"));

        // These extras drive logic, not display. The server is sent servertime, not the newTime
        // value shown on screen, as the message's time.
        final String attachment = getIntent().getStringExtra("attachment");
        final String newfromid = getIntent().getStringExtra("newFromId");
        final String toid = getIntent().getStringExtra("toid");
        final String newSubject = getIntent().getStringExtra("newSubject");
        final String newTime = getIntent().getStringExtra("servertime");

        // The arguments are positional and must match strings[0] to strings[4] in doInBackground.
        // Because this runs in onCreate, every recreation of the activity posts the read status
        // again.
        SendReadStatusTask readStatusTask = new SendReadStatusTask(MailContainer.this);
        readStatusTask.execute("readstatus", newfromid, toid, newSubject, newTime);

        //display the attachment if available
        final String attachmentUrl = ApiUrls.Server.url + "office/docs/" + attachment;

        // The attachment link is made visible only for a non-empty name. Tapping it hands the
        // office/docs URL to whichever app handles ACTION_VIEW, such as a browser.
        if(!attachment.matches("")) {
            inboxAttachment.setVisibility(View.VISIBLE);
            inboxAttachment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent inboxAttachment = new Intent(Intent.ACTION_VIEW, Uri.parse(attachmentUrl));
                    startActivity(inboxAttachment);
                }
            });
        }

        // Reply adds SendEmailFragment over the container instead of replacing its content. It
        // passes the sender id as userId and the subject, both read from the text views at click
        // time, which hold the values from the extras.
        replyEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                Fragment sendmail = new SendEmailFragment();
                Bundle data = new Bundle();
                data.putString("userId", fromIdContainer.getText().toString());
                data.putString("subject", subjectContainer.getText().toString());
                sendmail.setArguments(data);
                transaction.add(R.id.fragment_container, sendmail);
                transaction.commit();

            }
        });

        // Each bottom tab replaces the container content with a new fragment instance, so
        // switching tabs never reuses earlier fragment state.
        BottomNavigationView bnv = findViewById(R.id.bottom_navigation);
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

                    case R.id.foot_write:
                        fragment = new WriteEmailFragment();
                        break;

                    case R.id.foot_sent:
                        fragment = new SentEmailFragment();
                        break;
                }

                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_container, fragment);
                transaction.commit();

                return true;
            }
        });
    }
    
    /**
     * Posts a read receipt for the shown message off the main thread. doInBackground acts only
     * when strings[0] is "readstatus", and it then expects exactly four more values: sender,
     * receiver, subject and time.
     */
    public class SendReadStatusTask extends AsyncTask<String, Void, String> {

        SendReadStatusTask(Context context){
        }

        @Override
        protected String doInBackground(String... strings) {

            String inbox_url = ApiUrls.Server.url + "android/sendreadstatus.php";

            // Any other first argument skips the request and returns null.
            if(strings[0].equals("readstatus")){

                try {
                    String newfromid = strings[1];
                    String toid = strings[2];
                    String newsubject = strings[3];
                    String newtime = strings[4];

                    URL url = new URL(inbox_url);
                    HttpURLConnection con = (HttpURLConnection) url.openConnection();
                    con.setRequestMethod("POST");
                    con.setDoInput(true);
                    con.setDoOutput(true);
                    OutputStream os = con.getOutputStream();
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));

                    // Each key and value is URL-encoded as UTF-8 and the pairs are joined with &,
                    // giving a form-encoded body. For example, the subject "Fee due" is sent as
                    // subject=Fee+due.
                    String form_data =  URLEncoder.encode("sender_id", "UTF-8") + "=" + URLEncoder.encode(newfromid, "UTF-8") + "&" +
                                        URLEncoder.encode("receiver_id", "UTF-8") + "=" + URLEncoder.encode(toid, "UTF-8") + "&" +
                                        URLEncoder.encode("subject", "UTF-8") + "=" + URLEncoder.encode(newsubject, "UTF-8") + "&" +
                                        URLEncoder.encode("time", "UTF-8") + "=" + URLEncoder.encode(newtime, "UTF-8");

                    // The body must be fully written and its stream closed before getInputStream,
                    // which completes the request and waits for the server's reply.
                    writer.write(form_data);
                    writer.flush();
                    writer.close();
                    os.close();

                    InputStream is = con.getInputStream();
                    // The reply is decoded as ISO-8859-1 and its lines are concatenated with no
                    // separators. The result goes to onPostExecute, which does nothing with it.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"));
                    String response = "";
                    String line;

                    while ((line = reader.readLine()) != null) {
                        response += line;
                    }

                    reader.close();
                    con.disconnect();
                    return response;
                }
                catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            //return after execution - nothing to do for this one

        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
            //this is to update user on progress

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * The drawer toggle gets the action bar home tap first. Other menu items fall through to the
     * default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);

    }
}
