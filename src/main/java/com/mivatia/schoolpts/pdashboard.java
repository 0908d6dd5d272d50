/*
 * Sets up a portrait-only dashboard screen with a navigation drawer. An ActionBarDrawerToggle is
 * registered as the drawer's listener and synced, so the action bar's home button shows and
 * controls the drawer state. onOptionsItemSelected passes each menu tap to the toggle first.
 */
package com.mivatia.schoolpts;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.widget.TextView;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;

public class pdashboard extends AppCompatActivity {
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_pdashboard);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer);
        // R.string.open and R.string.close are the accessibility descriptions for opening and
        // closing the drawer.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.open, R.string.close);
        drawerLayout.addDrawerListener(drawerToggle);
        // syncState after adding the listener makes the indicator match the drawer's current open
        // or closed state.
        drawerToggle.syncState();
        // Requires a theme with a support action bar; getSupportActionBar() returns null
        // otherwise, and this call would throw.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TextView presentSchool = (TextView) findViewById(R.id.present_school);
        TextView absentSchool = (TextView) findViewById(R.id.absent_school);
        TextView presentTeachers = (TextView) findViewById(R.id.present_teachers);
        TextView absentTeachers = (TextView) findViewById(R.id.absent_teachers);


    }


    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes the home tap and opens or closes the drawer; returning true stops
        // further handling.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
