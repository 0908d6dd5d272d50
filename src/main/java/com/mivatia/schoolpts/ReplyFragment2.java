/*
 * Composes a reply to a message: the recipient and subject come from the fragment's arguments, the
 * subject gets "Re: " prepended, and Send posts the form through SendEmailTask. The task builds a
 * URL-encoded POST body on a background thread and reads the whole response as text. Back on the
 * UI thread it dismisses the progress dialog, clears the fields only when the server answered
 * exactly "Email Sent!", and shows the response in a status dialog. SendEmailTask is an inner
 * class, so it can reach progressDialog and the three text fields.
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

public class ReplyFragment2 extends Fragment {
    EditText toField, subjectField, messageField;
    Button sendButton;
    public ProgressDialog progressDialog;
    // the send script and the sender: SendEmailFragment and ReplyEmailFragment set the principal's and the teacher's
    String script = "sendemailparent.php", user = Session.getStudentId();


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.reply_email, container, false);

        toField = rootView.findViewById(R.id.reply_email_to);
        subjectField = rootView.findViewById(R.id.reply_email_subject);
        messageField = rootView.findViewById(R.id.replytextArea_information);
        sendButton = rootView.findViewById(R.id.reply_email_btn);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Sending....");
        // Reads "userId" and "subject" from the Bundle returned by getArguments(), which must be non-null; a
        // missing subject shows as "Re: null".
        Bundle b=getArguments();
        String to=b.getString("userId");
        String subject=b.getString("subject");
        String from= Session.getFullName();
        toField.setText(to);
        subjectField.setText("Re: "+subject);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Shown before the task starts and made non-cancelable, so the user cannot dismiss
                // it until onPostExecute runs.
                progressDialog.show();
                progressDialog.setCancelable(false);
                String userId = user;
                String role = Session.getRole();
                // The sender string is the role, a space, the full name, " - ", then the user id;
                // it is posted as sender_id.
                String fromEmail = role + " " + Session.getFullName() + " - " + userId;
                String toEmail = toField.getText().toString();
                String subject = subjectField.getText().toString();
                String message = messageField.getText().toString();

                // Arguments line up with params[0] to params[5] in doInBackground: action, sender,
                // recipient, subject, message, user id.
                new SendEmailTask(getActivity()).execute("sendemail", fromEmail, toEmail, subject, message, userId);
            }
        });


        return rootView;
    }

    public class SendEmailTask extends AsyncTask<String, Void, String> {
        AlertDialog statusDialog;
        Context context;

        SendEmailTask(Context ctx) {
            context=ctx;
        }

        @Override
        protected String doInBackground(String... params) {
            // Only the "sendemail" action makes a request; any other value falls through to return
            // null.
            String type = params[0];
            String sendEmail_url = ApiUrls.Server.url + "android/" + script;
            if (type.equals("sendemail")) {
                try {
                    String sender_id = params[1];
                    String receiver_id = params[2];
                    String subject = params[3];
                    String message = params[4];
                    String userId = params[5];

                    URL url = new URL(sendEmail_url);
                    HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                    httpURLConnection.setRequestMethod("POST");
                    httpURLConnection.setDoInput(true);
                    httpURLConnection.setDoOutput(true);
                    OutputStream outputStream = httpURLConnection.getOutputStream();
                    BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                    // Each key and value is URL-encoded as UTF-8 and joined with "=" and "&",
                    // giving a form-encoded body.
                    String data = URLEncoder.encode("sender_id", "UTF-8") + "=" + URLEncoder.encode(sender_id, "UTF-8") + "&"
                            + URLEncoder.encode("receiver_id", "UTF-8") + "=" + URLEncoder.encode(receiver_id, "UTF-8") + "&"
                            + URLEncoder.encode("subject", "UTF-8") + "=" + URLEncoder.encode(subject, "UTF-8") + "&"
                            + URLEncoder.encode("message", "UTF-8") + "=" + URLEncoder.encode(message, "UTF-8")+ "&"
                            + URLEncoder.encode("userId", "UTF-8") + "=" + URLEncoder.encode(userId, "UTF-8");

                    // The body is written and the stream closed before getInputStream, which sends
                    // the request and waits for the reply.
                    bufferedWriter.write(data);
                    bufferedWriter.flush();
                    bufferedWriter.close();
                    outputStream.close();
                    // HttpURLConnection throws IOException here for an error status of 400 or
                    // above, so such replies end in the catch, which returns the exception as the result.
                    InputStream inputStream = httpURLConnection.getInputStream();
                    // The reply is decoded as ISO-8859-1 even though the request body was sent as
                    // UTF-8.
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"));
                    String result = "";
                    String line = "";
                    // Lines are joined without separators, so a reply of "Email" and "Sent!" on
                    // two lines becomes "EmailSent!" and fails the check in onPostExecute.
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
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPreExecute() {
            // Built on the UI thread before the background work, so it is ready when onPostExecute
            // shows it.
            statusDialog = new AlertDialog.Builder(context).create();
            statusDialog.setTitle("Status");

        }

        @Override
        protected void onPostExecute(String result) {
            // Dismissed on every outcome, success or failure, so the screen is never left blocked.
            progressDialog.dismiss();
            // result names the exception when the request failed
            if ("Email Sent!".equals(result)) {
                toField.setText("");
                subjectField.setText("");
                messageField.setText("");
            }
            // The raw server reply is shown as is; on failure, the exception.
            statusDialog.setMessage(result);
            statusDialog.show();


        }
    }
}
