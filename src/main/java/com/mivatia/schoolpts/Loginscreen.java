/*
 * Entry screen with four buttons, each starting the login activity for principal, parent, teacher
 * or student. It keeps no state and never finishes itself, so Back from a login screen returns
 * here.
 */
package com.mivatia.schoolpts;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

public class Loginscreen extends AppCompatActivity {


    private Button studentButton,  parentButton, teacherButton, principalButton;

 /**
  * Each open method pushes its login activity on top of this one.
  */
 public void openParentLogin(){
     Intent intent = new Intent(this, parentLogin.class);
     startActivity(intent);
 }
 public void openPrincipalLogin(){
     Intent intent = new Intent(this, principalLogin.class);
     startActivity(intent);
 }
 public void openStudentLogin(){
     Intent intent = new Intent(this, studentLogin.class);
     startActivity(intent);
 }
 public void openTeacherLogin(){
     Intent intent = new Intent(this, teacherLogin.class);
     startActivity(intent);
 }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Portrait is requested before the layout is set, which locks this screen to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_loginscreen);

        principalButton = findViewById(R.id.principalBtn);
        parentButton = findViewById(R.id.parentBtn);
        teacherButton = findViewById(R.id.teacherBtn);
        studentButton = findViewById(R.id.studentBtn);

        principalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              openPrincipalLogin();
            }
        });
        parentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openParentLogin();
            }
        });
        teacherButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openTeacherLogin();
            }
        });
        studentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openStudentLogin();
            }

        });



    }

}
