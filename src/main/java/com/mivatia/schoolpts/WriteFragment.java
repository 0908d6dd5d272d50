/*
 * Lets the signed-in user compose and send an email. onCreateView wires a recipient spinner,
 * subject and message fields and a send button, then loads recipients with a Volley GET to
 * recipientsUrl, filling the spinner with each entry's "fulldetails" text. Sending shows the
 * shared progress dialog and runs SendEmailTask, which POSTs a form to the script field's endpoint
 * and returns the server's reply text. On completion the dialog closes, the fields clear only on
 * the exact reply "Email Sent!", and the reply is shown in a status dialog.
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

public class WriteFragment extends Fragment implements AdapterView.OnItemSelectedListener {

    /**
     * Shared between the click handler, which shows it, and SendEmailTask.onPostExecute, which
     * dismisses it.
     */
    public ProgressDialog progressDialog;
    public EditText subjectField;
    public EditText messageField;
    public Button sendButton;
    private Spinner recipientSpinner;
    /**
     * Labels shown in the spinner, one per recipient entry in server order; the selected label
     * itself is sent as receiver_id.
     */
    private ArrayList<String> recipients;
    private JSONArray usernames;
    // whom the teacher may write to, the send script and the sender: WriteEmailFragment sets the principal's
    String recipientsUrl = ApiUrls.teacherUserIdsUrl(), script = "sendemailteacher.php", user = Session.getTeacherId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.writenew_email, container, false);

        recipients = new ArrayList<String>();

        recipientSpinner = view.findViewById(R.id.write_email_to);
        // The listener methods are empty; the choice is read from the spinner at send time.
        recipientSpinner.setOnItemSelectedListener(this);

        subjectField = view.findViewById(R.id.write_email_subject);
        messageField = view.findViewById(R.id.textArea_information);
        sendButton = view.findViewById(R.id.sendemail);
        progressDialog = new ProgressDialog(getActivity());

        progressDialog.setMessage("Sending....");
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is selected until the recipients reply fills the spinner, or if that
                // reply was empty, so a tap then does nothing.
                if (recipientSpinner.getSelectedItem() == null) return;
                progressDialog.show();
                progressDialog.setCancelable(false);
                String senderId = user;
                String role = Session.getRole();
                // For example, role "teacher" and id "T7" give sender_id "teacher T7", while the
                // bare id is sent separately as userId.
                String sender = role + " " +senderId;
                String recipient = recipientSpinner.getSelectedItem().toString();
                String subject = subjectField.getText().toString();
                String message = messageField.getText().toString();
                // Command tag, then sender, recipient, subject, message and id; doInBackground
                // reads them back by index 0 to 5.
                new SendEmailTask(getActivity()).execute("sendemail", sender, recipient, subject, message, senderId);
            }
        });
        loadRecipients();
        return view;
    }

    private void loadRecipients() {
        // The single-URL StringRequest constructor issues a GET.
        StringRequest request = new StringRequest(recipientsUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dropped once detached, since the spinner adapter needs the activity.
                        if (getActivity() == null) return;
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A reply without the "username" array throws and leaves the spinner
                            // empty.
                            usernames = jsonObject.getJSONArray("username");

                            populateRecipients(usernames);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    // Failures are ignored, so the spinner stays empty and the send button does
                    // nothing.
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
        AppRequestQueue.get(getActivity()).add(request);
    }

    private void populateRecipients(JSONArray recipientsArray) {
        // Each entry is parsed on its own: one lacking "fulldetails" is logged and skipped, while
        // the rest are still added.
        for (int i = 0; i < recipientsArray.length(); i++) {
            try {
                JSONObject jsonObject = recipientsArray.getJSONObject(i);
                recipients.add(jsonObject.getString("fulldetails"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The adapter is set once, after the loop, with every collected label.
        recipientSpinner.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, recipients));
    }

    /**
     * Required by the listener interface and left empty.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


    /**
     * Runs one send off the main thread. It is an inner class because onPostExecute uses the
     * fragment's progressDialog and text fields.
     */
    public class SendEmailTask extends AsyncTask<String , Void ,String > {
        AlertDialog statusDialog;
        Context context;

        SendEmailTask(Context cx)
        {
            this.context = cx;
        }

        @Override
        protected void onPreExecute() {

            // Built on the main thread before doInBackground, so onPostExecute only has to set its
            // message.
            statusDialog = new AlertDialog.Builder(context).create();
            statusDialog.setTitle("Status");
        }

        @Override
        protected String doInBackground(String... strings) {
            // Only the "sendemail" command is handled; any other first argument yields null.
            if(strings[0].equals("sendemail"))
            {
                try {
                    String sender_id, receiver_id, subject, message, userId, post_data;

                    sender_id = strings[1];
                    receiver_id = strings[2];
                    subject = strings[3];
                    message = strings[4];
                    userId = strings[5];

                    // The endpoint is the server base, then android/, then the script field, so
                    // changing script changes where sends go.
                    URL url = new URL(ApiUrls.Server.url + "android/" + script);
                    HttpURLConnection httpURLConnection = (HttpURLConnection)url.openConnection();
                    httpURLConnection.setRequestMethod("POST");
                    httpURLConnection.setDoInput(true);
                    httpURLConnection.setDoOutput(true);
                    OutputStream os = httpURLConnection.getOutputStream();
                    BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(os,"UTF-8"));
                    // Each name and value is URL-encoded as UTF-8 and joined with = and &, the
                    // form-urlencoded format; for example, a subject "A&B" becomes subject=A%26B.
                    post_data = URLEncoder.encode("sender_id","UTF-8")+"="+URLEncoder.encode(sender_id,"UTF-8")+"&"+
                            URLEncoder.encode("receiver_id","UTF-8")+"="+URLEncoder.encode(receiver_id,"UTF-8")+"&"+
                            URLEncoder.encode("subject","UTF-8")+"="+URLEncoder.encode(subject,"UTF-8")+"&"+
                            URLEncoder.encode("message","UTF-8")+"="+URLEncoder.encode(message,"UTF-8")+"&"+
                            URLEncoder.encode("userId","UTF-8")+"="+URLEncoder.encode(userId,"UTF-8");
                    bufferedWriter.write(post_data);
                    bufferedWriter.flush();
                    // Closing the writer ends the request body before the reply is read.
                    bufferedWriter.close();
                    os.close();
                    InputStream is = httpURLConnection.getInputStream();
                    // The reply bytes are decoded as ISO-8859-1.
                    BufferedReader bufferedReader = new BufferedReader( new InputStreamReader(is,"iso-8859-1"));
                    String response = "";
                    String line = "";
                    while ((line = bufferedReader.readLine()) != null)
                    {
                        // Lines are joined with no separator, so a reply "Email\nSent!" would
                        // become "EmailSent!"; the success check compares this whole joined text.
                        response += line;
                    }
                    bufferedReader.close();
                    httpURLConnection.disconnect();
                    return response;
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                    // An I/O failure returns the exception's text, which then appears in the
                    // status dialog.
                    return e.toString();
                }
            }
            // Reached for an unknown command or a malformed URL; onPostExecute then receives null.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {

            progressDialog.dismiss();
            // Putting the constant first handles a null result. Any reply other than exactly
            // "Email Sent!" keeps the typed text so it can be sent again.
            if("Email Sent!".equals(s))
            {
                subjectField.setText("");
                messageField.setText("");
            }
            // The server's reply or the error text is shown as is.
            statusDialog.setMessage(s);
            statusDialog.show();

        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }
    }
}
