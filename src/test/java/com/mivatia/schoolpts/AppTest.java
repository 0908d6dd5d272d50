package com.mivatia.schoolpts;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;

import com.mivatia.schoolpts.server.SchoolServer;
import com.squareup.picasso.PicassoProvider;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

// The app as a user runs it, against the school server stand-in: each test class runs in its own JVM (the app keeps
// the server's address and the user in static state), so a class logs in as one user.
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static SchoolServer server;

    @BeforeClass
    public static void startServer() {
        server = SchoolServer.start();
        System.setProperty("schoolpts.server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    // what the host does before the first screen: the phone's clock, Picasso's provider, and the session on this
    // test's application
    @Before
    public void setUpHost() {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        Robolectric.setupContentProvider(PicassoProvider.class, "com.mivatia.schoolpts.com.squareup.picasso");
        Session.context = RuntimeEnvironment.getApplication();
    }

    static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    // the activity that the given one started last, opened as Android would
    static Activity next(Activity from) {
        return started(from).get();
    }

    static ActivityController<? extends Activity> started(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    // runs the main looper until the condition holds: replies of the server arrive on it. The phone's clock runs on
    // meanwhile, as on a device: Picasso hands loaded photos on after a short delay
    static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    // every text shown under the view, one per line
    static String texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return String.join("\n", out);
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    static String screen(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    // waits until the screen shows the text, and returns all it shows
    static String waitForText(Activity activity, String text) {
        try {
            waitFor("\"" + text + "\" on " + activity.getClass().getSimpleName(), () -> screen(activity).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + "; it shows:\n" + screen(activity));
        }
        return screen(activity);
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    // the first visible view under root that shows exactly this text, or contains it
    static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // taps the row (or button) that shows the text: the nearest clickable view holding it
    static void tap(Activity activity, String text) {
        waitForText(activity, text);
        tapIn(activity.getWindow().getDecorView(), text);
    }

    static void tapIn(View root, String text) {
        View view = find(root, text);
        while (view != null && !view.isClickable()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        assertNotNull("nothing to tap at \"" + text + "\"", view);
        view.performClick();
    }

    // the row of a list with a line starting with each of the texts, scrolling the lists down as a user would
    static View row(Activity activity, String... texts) {
        View[] found = new View[1];
        waitFor("a row showing " + String.join(", ", texts), () -> {
            found[0] = row(activity.getWindow().getDecorView(), texts);
            return found[0] != null;
        });
        return found[0];
    }

    private static View row(View root, String... texts) {
        if (root.getParent() instanceof RecyclerView && root.getVisibility() == View.VISIBLE) {
            List<String> lines = Arrays.asList(texts(root).split("\n"));
            for (String text : texts) {
                if (lines.stream().noneMatch(line -> line.startsWith(text))) {
                    return null;
                }
            }
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = row(((ViewGroup) root).getChildAt(i), texts);
                if (found != null) {
                    return found;
                }
            }
            if (root instanceof RecyclerView) {
                root.scrollBy(0, root.getHeight() / 2);
            }
        }
        return null;
    }

    // the page that a web view of the screen loads, as the server gives it
    static String page(Activity activity, int webView) throws IOException {
        waitFor("the web view", () -> activity.findViewById(webView) != null);
        String url = shadowOf((WebView) activity.findViewById(webView)).getLastLoadedUrl();
        try (Scanner page = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A")) {
            return page.next();
        }
    }

    // the teacher's add-result form filled, submitted and confirmed
    static void confirmResult(Activity form, String studentId, String maxMarks, String scoredMarks) {
        type(form, R.id.studentid, studentId);
        type(form, R.id.maxmarks, maxMarks);
        type(form, R.id.scoredmarks, scoredMarks);
        click(form, R.id.submitbtn);
        click(form, R.id.confirmbtn);
    }

    // a tap on an item of the side drawer, or of the bottom bar
    static void drawer(Activity activity, int item) {
        ((NavigationView) activity.findViewById(R.id.side_navigation)).getMenu().performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    // what the drawer's header shows, as a user sees it when the drawer is open
    static String header(Activity activity) {
        ((DrawerLayout) activity.findViewById(R.id.drawer)).openDrawer(GravityCompat.START, false);
        return texts(((NavigationView) activity.findViewById(R.id.side_navigation)).getHeaderView(0));
    }

    // shows what a tap started at once, before any answer of the server has come
    static void atOnce(Activity activity) {
        ((FragmentActivity) activity).getSupportFragmentManager().executePendingTransactions();
    }

    static void drawerAtOnce(Activity activity, int item) {
        ((NavigationView) activity.findViewById(R.id.side_navigation)).getMenu().performIdentifierAction(item, 0);
        atOnce(activity);
    }

    // binds the rows of the row's list anew, as when they scroll off the screen and back
    static void rebind(View row) {
        ((RecyclerView) row.getParent()).getAdapter().notifyDataSetChanged();
    }

    static void bottom(Activity activity, int item) {
        activity.findViewById(R.id.bottom_navigation).findViewById(item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // from the login chooser: the role's button, the id (and for a parent the student id), the password, Login;
    // returns the login screen once the server has answered
    static Activity logIn(int roleButton, int loginButton, int[] fields, String... values) {
        Activity chooser = open(Loginscreen.class);
        click(chooser, roleButton);
        Activity login = next(chooser);
        for (int i = 0; i < fields.length; i++) {
            type(login, fields[i], values[i]);
        }
        ShadowDialog.reset();
        // the screens started before (a logout starts the chooser) are put aside: the login waits for the one it starts
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        click(login, loginButton);
        waitFor("the login's answer", () -> shadowOf(login).peekNextStartedActivity() != null || dialogMessage() != null);
        return login;
    }

    static Activity principal(String id, String password) {
        return logIn(R.id.principalBtn, R.id.principal_login_btn, new int[]{R.id.principal_id, R.id.principal_pwd}, id, password);
    }

    static Activity teacher(String id, String password) {
        return logIn(R.id.teacherBtn, R.id.teacher_login_btn, new int[]{R.id.teacher_id, R.id.teacher_pwd}, id, password);
    }

    static Activity student(String id, String password) {
        return logIn(R.id.studentBtn, R.id.student_login_btn, new int[]{R.id.student_id, R.id.student_pwd}, id, password);
    }

    static Activity parent(String mobile, String studentId, String password) {
        return logIn(R.id.parentBtn, R.id.parent_login_btn, new int[]{R.id.parent_mob, R.id.student_id, R.id.parent_pwd},
                mobile, studentId, password);
    }

    // the message of the last dialog shown, progress dialogs aside
    static String dialogMessage() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof AlertDialog && !(shown.get(i) instanceof ProgressDialog)) {
                return shadowOf((AlertDialog) shown.get(i)).getMessage().toString();
            }
        }
        return null;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static void waitForToast(String text) {
        waitFor("a toast \"" + text + "\"", () -> toast() != null && toast().contains(text));
    }
}
