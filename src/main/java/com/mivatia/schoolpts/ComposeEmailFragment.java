/*
 * Lets the user pick a recipient from a list loaded from the server, type a subject and body, and
 * post the message. onCreateView wires the views and calls loadRecipients, whose Volley response
 * fills the spinner through populateRecipients. The send click reads the session and the inputs
 * and runs SendEmailTask off the main thread. Its onPostExecute shares progressDialog,
 * subjectInput and bodyInput with the fragment: it dismisses the dialog, clears the inputs on
 * success and shows the server's reply.
 */
package com.mivatia.schoolpts;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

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
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

public class ComposeEmailFragment extends Fragment implements AdapterView.OnItemSelectedListener {
    /**
     * Display strings backing the spinner; the selected string is sent unchanged as receiver_id.
     */
    private ArrayList<String> recipientNames;
    private JSONArray usernames;
    private Spinner recipientSpinner;
    public EditText subjectInput;
    public EditText bodyInput;
    public Button sendButton;
    /**
     * Shown by the send click and dismissed only in SendEmailTask.onPostExecute.
     */
    public ProgressDialog progressDialog;

    public ComposeEmailFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.writenew_email, container, false);

        recipientNames = new ArrayList<String>();
        recipientSpinner = (Spinner) view.findViewById(R.id.write_email_to);
        recipientSpinner.setOnItemSelectedListener(this);
        subjectInput = (EditText) view.findViewById(R.id.write_email_subject);
        bodyInput = (EditText) view.findViewById(R.id.textArea_information);
        sendButton = (Button) view.findViewById(R.id.sendemail);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Sending....");
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is selected before the recipient list arrives or when it is empty, so
                // returning here keeps the dialog from opening with no request behind it.
                if (recipientSpinner.getSelectedItem() == null) return;
                progressDialog.show();
                // Non-cancelable, so the back key cannot hide the dialog while the request runs.
                progressDialog.setCancelable(false);
                String username = Session.getStudentId();
                // Role and id are joined by one space, e.g. role "admin" and id "17" give "admin
                // 17".
                String sender = Session.getRole() + " " + username;
                String receiver = recipientSpinner.getSelectedItem().toString();
                String subject = subjectInput.getText().toString();
                String body = bodyInput.getText().toString();
                // The first argument picks the action in doInBackground, and the order of the rest
                // is fixed: index 1 sender, 2 receiver, 3 subject, 4 body, 5 username.
                new SendEmailTask(getActivity()).execute("sendemail", sender, receiver, subject, body, username);
            }
        });
        // Runs after the click listener is set; until its response arrives the spinner is empty
        // and clicks return early.
        loadRecipients();

        return view;
    }

    private void loadRecipients() {
        // A StringRequest built without a method is a GET; the error listener does nothing, so a
        // failed load leaves the spinner empty.
        StringRequest nRequest = new StringRequest(ApiUrls.principalUserIdsUrl(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The reply can arrive after the fragment is detached, when there is no activity
                // to build the adapter with.
                if (getActivity() == null) return;
                try {
                    JSONObject jObject = new JSONObject(response);
                    // Expects an object whose "username" key holds an array; a malformed body is
                    // printed and the spinner stays empty.
                    usernames = jObject.getJSONArray("username");
                    populateRecipients(usernames);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        AppRequestQueue.get(getActivity()).add(nRequest);
    }

    /**
     * Appends each element's "fulldetails" string; an element that fails to parse is skipped and
     * the loop goes on, so the rest still appear.
     */
    private void populateRecipients(JSONArray jsonArray) {
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = null;
            try {
                jsonObject = jsonArray.getJSONObject(i);
                recipientNames.add(jsonObject.getString("fulldetails"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        ArrayAdapter emailadapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, recipientNames);
        // Setting a non-empty adapter makes the spinner select position 0.
        recipientSpinner.setAdapter(emailadapter);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * An inner class, so it reaches the fragment's dialog and input fields.
     */
    public class SendEmailTask extends AsyncTask<String, Void, String> {
        AlertDialog statusDialog;
        Context context;

        SendEmailTask(Context ctx) {
            context  = ctx;
        }

        @Override
        protected void onPreExecute() {
            // Built on the main thread before the background work, and shown in onPostExecute.
            statusDialog = new AlertDialog.Builder(context).create();
            statusDialog.setTitle("Status");
        }

        @Override
        protected String doInBackground(String... args) {
            String result = "";

            String email_url = ApiUrls.Server.url + "android/sendemailparent.php";
            // Only "sendemail" is handled; any other action falls through to return null.
            if(args[0].equals("sendemail")) {
                try {
                    String sender = args[1];
                    String receiver = args[2];
                    String subject = args[3];
                    String body = args[4];
                    String username = args[5];

                    URL url = new URL(email_url);
                    HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                    httpURLConnection.setRequestMethod("POST");
                    httpURLConnection.setDoInput(true);
                    httpURLConnection.setDoOutput(true);
                    OutputStream outputStream = httpURLConnection.getOutputStream();
                    BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));

                    // Form-encoded body; the server replies with a plain status text
                    String post_data = URLEncoder.encode("sender_id", "UTF-8") + "=" + URLEncoder.encode(sender, "UTF-8") + "&" +
                            URLEncoder.encode("receiver_id", "UTF-8") + "=" + URLEncoder.encode(receiver, "UTF-8") + "&" +
                            URLEncoder.encode("subject", "UTF-8") + "=" + URLEncoder.encode(subject, "UTF-8") + "&" +
                            URLEncoder.encode("message", "UTF-8") + "=" + URLEncoder.encode(body, "UTF-8") + "&" +
                            URLEncoder.encode("userId", "UTF-8") + "=" + URLEncoder.encode(username, "UTF-8");

                    bufferedWriter.write(post_data);
                    bufferedWriter.flush();
                    // Closing the writer ends the request body before the response stream is
                    // opened.
                    bufferedWriter.close();
                    outputStream.close();
                    InputStream inputStream = httpURLConnection.getInputStream();
                    // Read as ISO-8859-1, and readLine drops line breaks, so a reply of "A",
                    // newline, "B" becomes "AB".
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"));
                    String line = "";
                    while ((line = bufferedReader.readLine()) != null) {
                        result += line;
                    }
                    bufferedReader.close();
                    httpURLConnection.disconnect();
                    return result;
                } catch (MalformedURLException e) {
                    // MalformedURLException is an IOException but is caught first, so it ends in
                    // return null instead of the error text.
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                    // The exception text becomes the result, so the status dialog shows it to the
                    // user.
                    return e.toString();
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            // Only an exact "Email Sent!" clears the inputs; error text or null leaves them so the
            // user can resend.
            if("Email Sent!".equals(result)){
                subjectInput.setText("");
                bodyInput.setText("");
            }
            statusDialog.setMessage(result);
            statusDialog.show();
        }
    }
}
