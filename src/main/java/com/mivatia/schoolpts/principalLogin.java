/*
 * Principal sign-in screen. onCreate sends a signed-in session straight to PDBoard; otherwise it
 * wires the id and password fields to the login button. onClick shows a modal progress dialog and
 * runs PrincipalLoginTask. Its doInBackground POSTs user_name and password to plogin.php and
 * returns the reply body, or the exception text. Only the exact reply "success" saves the login
 * with the role "principal" and opens PDBoard; any other result is shown in an alert titled "Login
 * Status!". Back press reopens this same screen.
 */
package com.mivatia.schoolpts;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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

public class principalLogin extends AppCompatActivity implements View.OnClickListener {
	Button loginButton;
	EditText principalIdField, passwordField;
	private ProgressDialog progressDialog;



	@Override
	public void onBackPressed() {
		// Back launches a new instance of this screen and finishes the current one, so the user
		// cannot back out to an earlier activity.
		Intent exitIntent = new Intent(principalLogin.this, principalLogin.class);
		startActivity(exitIntent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);



		/*Handling the screen orientation*/
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_principal_login);

        /*Checking for session if exists navigate directly to dashboard*/
		if (Session.getInstance(this).isLoggedIn()) {
			// Finishing first and returning leaves the fields unassigned; this instance does
			// nothing more.
			finish();
			startActivity(new Intent(this, PDBoard.class));
			return;
		}
		principalIdField = (EditText) findViewById(R.id.principal_id);
		passwordField = (EditText) findViewById(R.id.principal_pwd);

		loginButton = (Button) findViewById(R.id.principal_login_btn);

		TextView principalHeader = (TextView) findViewById(R.id.principalheader);


		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Please wait....");

		loginButton.setOnClickListener(this);


	}


	public void onClick(View v) {
		// Stays up until onPostExecute dismisses it; not cancelable, so the fields cannot be
		// edited meanwhile.
		progressDialog.show();
		progressDialog.setCancelable(false);
		String userName,password;
		userName = principalIdField.getText().toString();
		password = passwordField.getText().toString();



		// The argument order must match doInBackground: params[1] user name, params[2] password.
		new PrincipalLoginTask(principalLogin.this).execute("login", userName, password);
	}


	public class PrincipalLoginTask extends AsyncTask<String, Void, String> {
		AlertDialog statusDialog;
		Context context;

		PrincipalLoginTask(Context ctx) {
			context = ctx;
		}

		@Override
		protected void onPreExecute() {
			statusDialog = new AlertDialog.Builder(context).create();
			statusDialog.setTitle("Login Status!");
		}

		@Override
		protected String doInBackground(String... params) {
			String login_url = ApiUrls.Server.url + "android/plogin.php";
			// Any first argument other than "login" skips the network and returns null, which
			// counts as a failure.
			if (params[0].equals("login")) {

				try {

					String userName = params[1];
					String password = params[2];


					URL url = new URL(login_url);
					HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
					httpURLConnection.setRequestMethod("POST");
					httpURLConnection.setDoInput(true);
					httpURLConnection.setDoOutput(true);
					OutputStream outputStream = httpURLConnection.getOutputStream();
					BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
					// Form-encoded body, for example "user_name=p%261&password=x" for the id
					// "p&1", so an "&" inside a value cannot split the fields.
					String data = URLEncoder.encode("user_name", "UTF-8") + "=" + URLEncoder.encode(userName, "UTF-8") + "&" +
							URLEncoder.encode("password", "UTF-8") + "=" + URLEncoder.encode(password, "UTF-8") ;
					bufferedWriter.write(data);
					bufferedWriter.flush();
					bufferedWriter.close();
					outputStream.close();
					InputStream inputStream = httpURLConnection.getInputStream();
					// Decoded as ISO-8859-1, with lines concatenated without separators, so a
					// trailing newline after "success" still matches the exact check.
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
					// This path returns null through the final return, while other IOExceptions
					// return their text for the alert.
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
					return e.toString();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			// Comparing from the constant side makes a null result simply fail.
			if ("success".equals(result)) {

				String principalId = principalIdField.getText().toString();
				String password = passwordField.getText().toString();

				// Called before the static saveLogin; the returned instance is ignored.
				Session.getInstance(getApplicationContext());

				// Saves the principal id and password with the role "principal"; the fields are
				// read again here rather than taken from the task arguments.
				Session.saveLogin(principalId, password, "principal");

				Intent i = new Intent(getApplicationContext(), PDBoard.class);

				startActivity(i);

				finish();

				progressDialog.dismiss();


				principalIdField.setText("");
				passwordField.setText("");

			} else {
				// The alert shows the raw result, either the server's text or an exception
				// message; a null result shows an empty message.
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
