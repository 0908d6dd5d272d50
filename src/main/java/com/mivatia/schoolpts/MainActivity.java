/*
 * Entry screen that sends a returning user straight to the board for their stored session kind.
 * Otherwise it shows the splash layout for splashDelay milliseconds and then opens Loginscreen.
 */
package com.mivatia.schoolpts;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {

    //loader is set to 3000 milliseconds here
    private static int splashDelay = 3000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The checks run in a fixed order: the general login goes to PDBoard, then parent, then
        // student, then teacher, so the first true flag wins. Each branch uses finish plus return
        // to skip the delayed jump to login.
        if (Session.getInstance(MainActivity.this).isLoggedIn()) {
            finish();
            startActivity(new Intent(MainActivity.this, PDBoard.class));
            return;
        }

        //if user has logged in before, take user to dashboard directly
        if (Session.getInstance(MainActivity.this).isParentLoggedIn()) {
            finish();
            startActivity(new Intent(MainActivity.this, Parentboard.class));
            return;
        }

        if (Session.getInstance(MainActivity.this).isStudentLoggedIn()) {
            finish();
            startActivity(new Intent(MainActivity.this, StudentBoard.class));
            return;
        }

        if (Session.getInstance(MainActivity.this).isTeacherLoggedIn()) {
            finish();
            startActivity(new Intent(MainActivity.this, TeacherBoard.class));
            return;
        }

        ConstraintLayout lay = findViewById(R.id.myLayout);
        // The Runnable is posted on a Handler for the main thread. After the delay it starts
        // Loginscreen and finishes the splash, so pressing back cannot return to it.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                Intent moveToHome = new Intent(MainActivity.this, Loginscreen.class);
                startActivity(moveToHome);
                finish();
            }
        }, splashDelay);

    }
}
