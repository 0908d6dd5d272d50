/*
 * Forwards an email: subject and body are prefilled from the fragment arguments, possible
 * recipients are loaded into a spinner, and the message is posted when the send button is tapped.
 * Sending runs in SendEmailTask, an inner AsyncTask that writes a form-encoded POST and shows the
 * server's reply in a status dialog. The task uses the fragment's progress dialog and text fields,
 * so it depends on onCreateView having set them.
 */
package com.mivatia.schoolpts;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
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
import android.support.v4.app.Fragment;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

public class ForwardEmailFragment extends Fragment implements AdapterView.OnItemSelectedListener {

    private Spinner recipientSpinner;
    private ArrayList<String> recipients;
    /**
     * Raw "username" array from the last successful recipient response.
     */
    private JSONArray usernames;
    EditText subjectField;
    EditText messageField;
    Button sendButton;
    /**
     * Shown on send and dismissed in SendEmailTask.onPostExecute.
     */
    public ProgressDialog progressDialog;

    // Builds the fragment's view
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.forward_email, container, false);

        recipients = new ArrayList<>();
        recipientSpinner = (Spinner) rootView.findViewById(R.id.write_email_to);
        recipientSpinner.setOnItemSelectedListener(this);

        subjectField = (EditText)rootView.findViewById(R.id.reply_email_subject);
        messageField = (EditText)rootView.findViewById(R.id.replytextArea_information);
        sendButton = (Button) rootView.findViewById(R.id.reply_email_btn);

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Sending....");

        // Arguments are required: a missing bundle throws here. The "userId" entry fills the
        // message body and "subject" gets a "Fw: " prefix; a missing subject key gives the text
        // "Fw: null".
        Bundle args = getArguments();
        String message = args.getString("userId");
        String subject = args.getString("subject");
        messageField.setText(message);
        subjectField.setText("Fw: "+subject);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No recipient exists until fetchUsernames has filled the spinner, so taps before
                // then, or after a failed load, do nothing.
                if (recipientSpinner.getSelectedItem() == null) return;
                progressDialog.show();
                progressDialog.setCancelable(false);

                String id = Session.getUserId();
                String role = Session.getRole();
                // The sender is sent as the role and id joined by one space, with the bare id sent
                // again as the last argument.
                String sender = role + " " + id;
                String recipient = recipientSpinner.getSelectedItem().toString();
                String subject = subjectField.getText().toString();
                String message = messageField.getText().toString();

                // Argument order must match the indices read in doInBackground: action, sender,
                // recipient, subject, message, user id.
                new SendEmailTask(getActivity()).execute("sendemail", sender, recipient, subject, message, id);
            }
        });

        fetchUsernames();

        return rootView;

    }

    /**
     * Requests the recipient list and passes its "username" array to populateRecipients. A
     * non-JSON body or a missing key leaves the spinner empty, and network errors are ignored.
     */
    private void fetchUsernames() {
        final StringRequest userIdsRequest = new StringRequest(ApiUrls.userIdsUrl(),
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String s) {
                        // Dropped after detach, since populateRecipients needs the activity for
                        // its adapter.
                        if (getActivity() == null) return;
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            usernames = jsonObject.getJSONArray("username");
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

        // Queue the request
        AppRequestQueue.get(getActivity()).add(userIdsRequest);

    }

    /**
     * Each element's "fulldetails" string becomes one spinner entry, in server order; elements
     * without it are skipped with a stack trace and the rest still load.
     */
    private void populateRecipients(JSONArray array) {
        for(int i = 0; i < array.length(); i ++) {
            JSONObject object = null;

            try {
                object = array.getJSONObject(i);
                String username = object.getString("fulldetails");
                recipients.add(username);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        recipientSpinner.setAdapter(new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_dropdown_item, recipients));

    }


    /**
     * Not static, so it reads progressDialog, subjectField and messageField of the enclosing
     * fragment. onPreExecute runs on the UI thread, then doInBackground runs off it, then
     * onPostExecute receives doInBackground's return value back on the UI thread.
     */
    public class SendEmailTask extends AsyncTask<String, Void, String> {
        AlertDialog statusDialog;
        Context context;

        SendEmailTask(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(String... args) {
            String script = args[0];
            // Only the "sendemail" action is handled; any other first argument returns null.
            if(script.equals("sendemail")) {
                try {
                    String sender_id = args[1];
                    String receiver_id = args[2];
                    String subject = args[3];
                    String message = args[4];
                    String userId = args[5];
                    String sendemailUrl = ApiUrls.Server.url + "android/sendemail.php";
                    URL url = new URL(sendemailUrl);
                    HttpURLConnection httpURLConnection  = (HttpURLConnection) url.openConnection();
                    httpURLConnection.setRequestMethod("POST");
                    httpURLConnection.setDoInput(true);
                    httpURLConnection.setDoOutput(true);
                    OutputStream outputStream = httpURLConnection.getOutputStream();
                    BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                    // Each name and value is URL-encoded as UTF-8 and joined with & into a form
                    // body; for example, a subject of "Fw: a&b" is sent as subject=Fw%3A+a%26b.
                    String post_data = URLEncoder.encode("sender_id", "UTF-8") + "=" + URLEncoder.encode(sender_id, "UTF-8") + "&"
                            + URLEncoder.encode("receiver_id", "UTF-8") + "=" + URLEncoder.encode(receiver_id, "UTF-8") + "&"
                            + URLEncoder.encode("subject", "UTF-8") + "=" + URLEncoder.encode(subject, "UTF-8") + "&"
                            + URLEncoder.encode("message", "UTF-8") + "=" + URLEncoder.encode(message, "UTF-8") + "&"
                            + URLEncoder.encode("userId", "UTF-8") + "=" + URLEncoder.encode(userId, "UTF-8");
                    bufferedWriter.write(post_data);
                    bufferedWriter.flush();
                    // The writer and stream are closed before the response is read, which
                    // completes the request body.
                    bufferedWriter.close();
                    outputStream.close();

                    InputStream inputStream = httpURLConnection.getInputStream();
                    // The reply is decoded as ISO-8859-1 and its lines are joined with no
                    // separator, so a two-line reply "Email" and "Sent!" becomes "EmailSent!".
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"));
                    String result = "";
                    String line = "";
                    while((line = bufferedReader.readLine()) != null) {
                        result += line;
                    }
                    bufferedReader.close();
                    httpURLConnection.disconnect();
                    return result;

                } catch (MalformedURLException e) {
                    // A malformed URL falls through to the final return null.
                    e.printStackTrace();

                } catch (IOException e) {
                    e.printStackTrace();
                    // An I/O failure returns the exception text, which onPostExecute then shows in
                    // the status dialog.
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
            // The progress dialog is dismissed whatever the result.
            progressDialog.dismiss();
            // The fields are cleared only for this exact reply; any other text, including an
            // error, keeps the draft so it can be sent again.
            if("Email Sent!".equals(result)) {
                subjectField.setText("");
                messageField.setText("");
            }
            // Relies on statusDialog from onPreExecute, which runs before this.
            statusDialog.setMessage(result);
            statusDialog.show();

        }

        @Override
        protected void onPreExecute() {
            // Built from the context passed in, before the background work starts, so
            // onPostExecute can show it.
            statusDialog = new AlertDialog.Builder(context).create();
            statusDialog.setTitle("Status");

        }
    }


    /**
     * Empty; the send button reads the selection itself.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
