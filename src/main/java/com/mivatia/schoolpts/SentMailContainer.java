/*
 * Shows one sent message whose fields arrive as Intent extras, inside the admin screen shell. A
 * non-empty attachment name reveals a link that opens the server file in another app, and the
 * reply action stacks a compose fragment over the screen. The drawer header shows the signed-in
 * user's name, ID and photo from Session. Both the bottom bar and the side drawer swap fragments
 * into fragment_container. Drawer logout clears the session and, when that succeeds, finishes this
 * activity and starts the login screen.
 */
package com.mivatia.schoolpts;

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
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

public class SentMailContainer extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    ImageView principalImage;

    TextView principalName;
    TextView principalId;
    TextView recipientId;
    TextView subject;
    TextView time;
    TextView message;
    TextView replyButton;
    TextView attachmentLink;
    /**
     * These Session reads run once, when the activity object is constructed and before onCreate,
     * so later session changes do not reach these fields or the drawer header.
     */
    String adminId = Session.getUserId();
    String role = Session.getRole();
    String userName = Session.getFullName();
    String userImageUrl = Session.getPhoto();
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks this screen to portrait before the layout is inflated.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_sent_mail_container);

        recipientId = (TextView) findViewById(R.id.fromid_sentcontainer);
        subject = (TextView) findViewById(R.id.subject_sentcontainer);
        time = (TextView) findViewById(R.id.time_sentcontainer);
        message = (TextView) findViewById(R.id.message_sentcontainer);
        replyButton = (TextView) findViewById(R.id.reply_email);
        attachmentLink = (TextView) findViewById(R.id.inboxattachment);
        WebView attachBrowser = (WebView) findViewById(R.id.attachmentbrowser);

        // The recipient field shows the "toid" extra, and the same extra is read again below into
        // toId. A missing extra gives null, which TextView shows as empty text.
        recipientId.setText(getIntent().getStringExtra("toid"));
        subject.setText(getIntent().getStringExtra("newSubject"));
        time.setText(getIntent().getStringExtra("newTime"));
        message.setText(getIntent().getStringExtra("newMsg"));
        String attachment = getIntent().getStringExtra("attachment");
        String fromId = getIntent().getStringExtra("newFromId");
        String toId = getIntent().getStringExtra("toid");
        String emailSubject = getIntent().getStringExtra("newSubject");
        String serverTime = getIntent().getStringExtra("servertime");

        // Built whether or not there is an attachment. For example, attachment "report.pdf" gives
        // Server.url + "office/docs/report.pdf". It is declared final so the click listener below
        // can capture it.
        final String fileUrl = ApiUrls.Server.url + "office/docs/" + attachment;

        // matches("") is true only for the empty string, so any non-empty name shows the link.
        // Otherwise the link keeps the visibility set in the layout.
        if (!attachment.matches("")) {

            attachmentLink.setVisibility(View.VISIBLE);
            attachmentLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_VIEW with the file's URL asks Android for an installed app that can
                    // handle that URI. This activity stays underneath.
                    Intent viewFile = new Intent(Intent.ACTION_VIEW, Uri.parse(fileUrl));
                    startActivity(viewFile);
                }
            });
        }

        replyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reply arguments are taken from the views as they are now shown: the message
                // text is stored under key "userId" and the subject under "subject".
                FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
                Fragment fragment = new ForwardEmailFragment();
                Bundle args = new Bundle();
                args.putString("userId", message.getText().toString());
                args.putString("subject", subject.getText().toString());
                fragment.setArguments(args);
                // add, not replace, so the compose fragment sits on top of whatever
                // fragment_container already holds. No addToBackStack call is made, so Back leaves
                // the activity rather than removing this fragment.
                trans.add(R.id.fragment_container, fragment);
                trans.commit();
            }
        });

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer);

        // The toggle listens to drawer open and close events to update the action-bar home icon.
        // syncState matches the icon to the drawer's current state.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.open, R.string.close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        // Shows the home button. Taps on it reach onOptionsItemSelected, which passes them to
        // drawerToggle to open or close the drawer.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        NavigationView navigationView = findViewById(R.id.side_navigation);
        navigationView.setNavigationItemSelectedListener(this);

        // These views live in header 0 of the NavigationView, not in the activity layout, so they
        // must be looked up through getHeaderView.
        principalName = (TextView) navigationView.getHeaderView(0).findViewById(R.id.principal_name);
        principalId = (TextView) navigationView.getHeaderView(0).findViewById(R.id.principal_id);
        principalImage = (ImageView) navigationView.getHeaderView(0).findViewById(R.id.principal_img);

        principalName.setText("Hello, " + userName);
        principalId.setText("Admin ID: " + adminId);

        // The photo loads only when the session holds a non-empty file name. Picasso fetches it in
        // the background and sets it into the header image when it arrives.
        if (userImageUrl != null && !userImageUrl.isEmpty()) {
            String url = ApiUrls.Server.url + "images/docs/" + userImageUrl;
            Picasso.get().load(url).into(principalImage);
        }

        BottomNavigationView bottomNavigationView = (BottomNavigationView) findViewById(R.id.bottom_navigation);
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                Fragment fragment = null;

                switch (item.getItemId()) {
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
                // replace removes everything in the container, including a reply fragment added by
                // the button above, before adding the chosen fragment.
                fragmentTransaction.replace(R.id.fragment_container, fragment);
                fragmentTransaction.commit();
                return true;
            }
        });
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // Each known drawer item picks one fragment, and a single transaction at the end places
        // it.
        FragmentTransaction fragTrans = getSupportFragmentManager().beginTransaction();
        Fragment fragment = null;

        switch (menuItem.getItemId()) {
            case R.id.db:
                fragment = new HomeNavFragment();
                break;
            case R.id.students:
                fragment = new StudentListFragment();
                break;
            case R.id.teachers:
                fragment = new TeacherListFragment();
                break;
            case R.id.sat:
                fragment = new StudentAttendanceFragment();
                break;
            case R.id.tat:
                fragment = new TeacherAttendanceFragment2();
                break;
            case R.id.timetable:
                fragment = new TimetableFragment();
                break;
            case R.id.expense:
                fragment = new ExpenseFragment();
                break;
            case R.id.account:
                fragment = new AccountingFragment();
                break;
            case R.id.fee:
                fragment = new FeeFragment2();
                break;
            case R.id.addfee:
                fragment = new AddFeeFragment();
                break;
            case R.id.salary:
                fragment = new ManageSalaryFragment();
                break;
            case R.id.exam:
                fragment = new ExamsFragment();
                break;
            case R.id.result:
                fragment = new ResultFragment();
                break;
            case R.id.logout:
                // The result of clearSession decides whether the activity finishes and the login
                // screen starts. LoginRedirectFragment is still placed in both cases.
                if (Session.getInstance(SentMailContainer.this).clearSession()) {
                    finish();
                    Intent i = new Intent(SentMailContainer.this, Loginscreen.class);
                    startActivity(i);
                }
                fragment = new LoginRedirectFragment();
                break;
            // Items with no case here only close the drawer. Returning true still marks them as
            // selected.
            default:
                drawerLayout.closeDrawer(GravityCompat.START);
                return true;
        }

        fragTrans.replace(R.id.fragment_container, fragment);
        fragTrans.commit();
        drawerLayout.closeDrawer(GravityCompat.START);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toggle handles taps on the home button. Any other item falls through to the default
        // AppCompat handling.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
