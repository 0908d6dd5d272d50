package com.mivatia.schoolpts;

import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

// The parent's dashboard: StudentBoard with the parent's values (parentdbvalues.php), home (also the drawer's) and mail
public class Parentboard extends StudentBoard {

    public Parentboard() {
        dashboardUrl = ApiUrls.Server.url + "android/parentdbvalues.php?user_name=" + studentId + "&password=" + password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BottomNavigationView navigationView = findViewById(R.id.bottom_navigation);
        navigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                Fragment fragment = null;
                switch (item.getItemId()) {
                    case R.id.foot_home:
                        fragment = new HomeFragment();
                        break;
                    case R.id.foot_mail:
                        fragment = new MailFragment();
                        break;
                    case R.id.foot_calendar:
                        fragment = new CalendarFragment();
                        break;
                    case R.id.foot_user:
                        fragment = new ProfileFragment();
                        break;
                }
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_container, fragment);
                transaction.commit();
                return true;
            }
        });
    }

    // the drawer's Dashboard, as home: the parent's board
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() != R.id.pdb) {
            return super.onNavigationItemSelected(menuItem);
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new HomeFragment()).commit();
        return true;
    }
}
