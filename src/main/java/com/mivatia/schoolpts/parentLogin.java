/*
 * Parent sign-in screen. onCreate sends an existing parent session straight to Parentboard;
 * otherwise it wires the fields, the forgot-password link and the login button. onClick shows a
 * modal progress dialog and starts ParentLoginTask with "login", mobile, password and student id.
 * Its doInBackground POSTs these as form fields and returns the reply body, or the exception text.
 * onPostExecute treats only the exact reply "success" as a login: it saves a parent session from
 * the current field values and opens Parentboard; any other result is shown in an alert.
 */
package com.mivatia.schoolpts;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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
import android.support.v7.app.AppCompatActivity;

/**
 * Implements OnClickListener itself; the only view registered with it is the login button.
 */
public class parentLogin extends AppCompatActivity implements View.OnClickListener {
	private Button loginButton;
	private EditText parentMobileField;
	private EditText studentIdField;
	private EditText parentPasswordField;
	private TextView forgotPasswordView;
	private ProgressDialog progressDialog;


	@Override
	public void onBackPressed() {
		// Back starts a new copy of this screen and finishes the current one, so back never
		// returns to an earlier activity.
		Intent exitIntent = new Intent(parentLogin.this, parentLogin.class);
		startActivity(exitIntent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
        /*Handling screen orientation*/
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_parent_login);

        /*Checking for session, if set navigate directly to dashboard*/
		if (Session.getInstance(parentLogin.this).isParentLoggedIn()) {
			// The return skips the view lookups, so the fields stay null on this path; nothing
			// else in this instance runs afterward.
			finish();
			startActivity(new Intent(this, Parentboard.class));
			return;
		}

		parentMobileField = (EditText) findViewById(R.id.parent_mob);
		studentIdField = (EditText) findViewById(R.id.student_id);
		parentPasswordField = (EditText) findViewById(R.id.parent_pwd);
		loginButton = (Button) findViewById(R.id.parent_login_btn);
		forgotPasswordView = (TextView) findViewById(R.id.forgotpass);


        /*Redirecting to forgot password page*/
		forgotPasswordView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the server's parent-login page in a browser through ACTION_VIEW rather
				// than inside the app.
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(ApiUrls.Server.url + "getparentlogin"));
				startActivity(i);
			}
		});
        /*Creating progress dialog*/
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Please wait....");

		loginButton.setOnClickListener(this);
	}


	public void onClick(View v) {

		// Shown before the task starts and dismissed in onPostExecute on both outcomes.
		progressDialog.show();
		progressDialog.setCancelable(false);
		String mobile, password, studentid;
		mobile = parentMobileField.getText().toString();
		studentid = studentIdField.getText().toString();
		password = parentPasswordField.getText().toString();


		// The argument order must match doInBackground: params[1] mobile, params[2] password,
		// params[3] student id.
		new ParentLoginTask(parentLogin.this).execute("login", mobile, password, studentid);

	}


	public class ParentLoginTask extends AsyncTask<String, Void, String> {
		AlertDialog statusDialog;
		Context context;

		ParentLoginTask(Context ctx) {
			context = ctx;

		}

		@Override
		protected void onPreExecute() {
			statusDialog = new AlertDialog.Builder(context).create();
			statusDialog.setTitle("Login Status!");

		}

		@Override
		protected String doInBackground(String... params) {
			String login_url = ApiUrls.Server.url + "android/parentlogin.php";

			// A first argument other than "login" skips the request and returns null, which
			// onPostExecute treats as a failure.
			if (params[0].equals("login")) {

				try {
					String mobile = params[1];
					String password = params[2];
					String studentid = params[3];

					URL url = new URL(login_url);
					HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
					httpURLConnection.setRequestMethod("POST");
					httpURLConnection.setDoInput(true);
					httpURLConnection.setDoOutput(true);
					OutputStream outputStream = httpURLConnection.getOutputStream();
					BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
					// Form-urlencoded body: a mobile value "98 76" becomes "user_name=98+76",
					// because URLEncoder encodes a space as "+". The student id is sent as
					// student_id.
					String data = URLEncoder.encode("user_name", "UTF-8") + "=" + URLEncoder.encode(mobile, "UTF-8") + "&" +
							URLEncoder.encode("password", "UTF-8") + "=" + URLEncoder.encode(password, "UTF-8") + "&" +
							URLEncoder.encode("student_id", "UTF-8") + "=" + URLEncoder.encode(studentid, "UTF-8");
					bufferedWriter.write(data);
					bufferedWriter.flush();
					bufferedWriter.close();
					outputStream.close();
					InputStream inputStream = httpURLConnection.getInputStream();
					// The reply is decoded as ISO-8859-1, and its lines are joined with no
					// separator. A reply of "success\n" therefore becomes "success", which the
					// exact comparison in onPostExecute needs.
					BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"));
					String result = "";
					String line = "";
					while ((line = bufferedReader.readLine()) != null) {
						result += line;
					}
					bufferedReader.close();
					httpURLConnection.disconnect();
					return result;
				} catch (MalformedURLException e) {
					// A MalformedURLException falls through to the final return null and so counts
					// as a failed login.
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
					// The exception text is returned as the result, so the alert shows it to the
					// user.
					return e.toString();
				}

			}

			return null;
		}


		@Override
		protected void onPostExecute(String result) {

			// Calling equals on the constant also handles a null result without throwing.
			if ("success".equals(result)) {

				// Reads the fields as they are now, not the values passed to the task; the modal
				// dialog keeps them from changing in between.
				String mobile = parentMobileField.getText().toString();
				String password = parentPasswordField.getText().toString();
				String studentid = studentIdField.getText().toString();

				// Called for its effect before the static save; the returned instance is not used.
				Session.getInstance(getApplicationContext());
				// Stores mobile, password and student id with the role "parent", which later
				// requests read back through Session.
				Session.saveParentLogin(mobile, password, studentid, "parent");
				Intent i = new Intent(getApplicationContext(), Parentboard.class);
				startActivity(i);
				finish();
				// Runs after finish(); the dialog and the fields still belong to this activity
				// until it is destroyed.
				progressDialog.dismiss();
				parentMobileField.setText("");
				studentIdField.setText("");
				parentPasswordField.setText("");

			} else {
				// Any reply other than "success", including the server's own text or an exception
				// string, is shown unchanged.
				progressDialog.dismiss();
				statusDialog.setMessage(result);
				statusDialog.show();

			}
		}


		@Override
		protected void onProgressUpdate(Void... values) {
			progressDialog.dismiss();
		}


	}
}
