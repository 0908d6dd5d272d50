/*
 * Lets a student sign in: the login button starts a StudentLoginTask that posts the typed id and
 * password to the server's student login page and reads back the reply. A reply of exactly success
 * saves the login in Session and moves to StudentBoard; any other reply is shown in an alert. When
 * Session already holds a student login, onCreate goes straight to StudentBoard without setting up
 * the form. The task is an inner class, so it works directly on the activity's fields and progress
 * dialog.
 */
package com.mivatia.schoolpts;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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

public class studentLogin extends AppCompatActivity implements View.OnClickListener{

    private EditText studentIdField, passwordField;
    private Button loginButton;
    private ProgressDialog progressDialog;

    // Back reopens the login screen instead of leaving it
    @Override
    public void onBackPressed() {
        Intent intent =new Intent(this, studentLogin.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        // The dialog is made non-cancelable so the wait cannot be dismissed before onPostExecute
        // closes it.
        progressDialog.show();
        progressDialog.setCancelable(false);
        String std_id = studentIdField.getText().toString();
        String std_password = passwordField.getText().toString();
        StudentLoginTask studentLoginTask = new StudentLoginTask(this);
        // The arguments are the action name, then the id, then the password, in the order
        // doInBackground reads them.
        studentLoginTask.execute("login", std_id, std_password);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_student_login);

        // Returning here skips the form setup, because the activity is already finishing.
        if(Session.getInstance(this).isStudentLoggedIn()){

            finish();
            startActivity(new Intent(this, StudentBoard.class));
            return;
        }

        studentIdField = (EditText) findViewById(R.id.student_id);
        passwordField = (EditText) findViewById(R.id.student_pwd);

        loginButton = (Button) findViewById(R.id.student_login_btn);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait....");
        loginButton.setOnClickListener(this);
    }

    public class StudentLoginTask extends AsyncTask<String, Void, String> {

        AlertDialog dialog;
        Context context;
        StudentLoginTask (Context ctx){
            context = ctx; }

    /**
     * Runs off the main thread. It returns the reply body, the text of an IOException, or null
     * when the action is not login.
     */
    @Override
    protected String doInBackground(String... params) {

        String type = params[0];
        String LOGIN_URL = ApiUrls.Server.url + "android/studentlogin.php";
        if(type.equals("login")) {

            try {

                String std_id = params[1];
                String std_password = params[2];
                URL url = new URL(LOGIN_URL);
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);
                OutputStream outputStream = httpURLConnection.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                // Both fields are form-encoded; for example, id S 12 and password a&b give
                // user_name=S+12&password=a%26b.
                String post_data = URLEncoder.encode("user_name", "UTF-8") + "=" + URLEncoder.encode(std_id, "UTF-8") + "&"
                        + URLEncoder.encode("password", "UTF-8") + "=" + URLEncoder.encode(std_password, "UTF-8");
                bufferedWriter.write(post_data);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"));
                String result = "";
                String line = "";
                // Lines are joined with their breaks dropped, so a body of success followed by a
                // newline still comes back as success.
                while ((line = bufferedReader.readLine()) != null) {
                    result += line;
                }
                bufferedReader.close();
                httpURLConnection.disconnect();
                return result;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                return e.toString();
            }
        }
        return null;
    }

        @Override
        protected void onPreExecute() {
            // Built on the main thread before the request starts, so onPostExecute has a dialog to
            // fill.
            dialog = new AlertDialog.Builder(context).create();
            dialog.setTitle("Login Status!");
        }

        @Override
        protected void onPostExecute(String result) {

            // The constant goes first, so a null result takes the else branch without throwing.
            if("success".equals(result)){

                // The fields are read again at this point, so Session stores what they hold when
                // the reply arrives.
                String std_password = passwordField.getText().toString();
                String std_id       = studentIdField.getText().toString();

                Session session = Session.getInstance(getApplicationContext());
                // Password, id and the role string student are passed in that order.
                session.saveStudentLogin(std_password,std_id,"student");

                Intent intent = new Intent(getApplicationContext(), StudentBoard.class);

                startActivity(intent);
                finish();

                progressDialog.dismiss();

                studentIdField.setText("");
                passwordField.setText("");
            }
            else {

                // Any other text, including an exception message from doInBackground, becomes the
                // alert's message.
                progressDialog.dismiss();
                dialog.setMessage(result);
                dialog.show();
            }
        }
        @Override
        protected void onProgressUpdate(Void... values) {
            progressDialog.dismiss();
        }
    }
}
