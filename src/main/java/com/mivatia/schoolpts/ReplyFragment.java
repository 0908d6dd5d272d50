/*
 * Shows a form for forwarding a message. The arguments pre-fill the subject with a "Fw: " prefix
 * and the body with the passed userId, a spinner lists recipients fetched through Volley, and a
 * button posts everything. SendEmailTask writes a form-encoded POST off the main thread. Back on
 * the main thread, it closes the progress dialog, clears the fields on an exact success string and
 * shows the reply in a dialog.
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

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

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

public class ReplyFragment extends Fragment implements AdapterView.OnItemSelectedListener {


    EditText subjectInput, messageInput;
    Button sendButton;
    public ProgressDialog progressDialog;

    private Spinner recipientSpinner;
    private ArrayList<String> recipientNames;
    private JSONArray usernames;


    private void loadRecipients() {

        StringRequest request = new StringRequest(ApiUrls.principalUserIdsUrl(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (getActivity() == null) return;
                try {

                    JSONObject jsonObject = new JSONObject(response);
                    // The response must be a JSON object whose "username" key holds an array;
                    // otherwise the exception is printed and the spinner gets no adapter.
                    usernames = jsonObject.getJSONArray("username");

                    // Volley calls this listener on the main thread, so the spinner adapter can be
                    // set here directly.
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
        AppRequestQueue.get(getActivity()).add(request);
    }


    private void populateRecipients(JSONArray usernames) {


        // An element without a "fulldetails" string is skipped, so the spinner may list fewer
        // names than the array has, kept in the array's order.
        for (int i = 0; i < usernames.length(); i++) {
            try {

                JSONObject jsonObject = usernames.getJSONObject(i);
                String fulldetails = jsonObject.getString("fulldetails");


                // Appends to the list created in onCreateView; that list is recreated with each
                // new view, so names from an earlier view are not carried over.
                recipientNames.add(fulldetails);


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        // The spinner shows each name as its text, and that same text is later sent as
        // receiver_id.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, recipientNames);
        recipientSpinner.setAdapter(adapter);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.forward_email, container, false);


        // Must exist before loadRecipients runs at the end of this method, since its response
        // appends here.
        recipientNames = new ArrayList<String>();
        recipientSpinner = (Spinner)rootView.findViewById(R.id.write_email_to);
        recipientSpinner.setOnItemSelectedListener(this);

        subjectInput = (EditText) rootView.findViewById(R.id.reply_email_subject);
        messageInput = (EditText) rootView.findViewById(R.id.replytextArea_information);
        sendButton = (Button) rootView.findViewById(R.id.reply_email_btn);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Sending....");



        // Arguments are required, because a fragment created without them fails on the next line.
        // For subject "Exam" the field reads "Fw: Exam", and a missing key gives "Fw: null".
        Bundle bundle = this.getArguments();
        String message = bundle.getString("userId");
        String subject = bundle.getString("subject");
        messageInput.setText(message);
        subjectInput.setText("Fw: "+subject);


        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // getSelectedItem returns null on an empty spinner: the tap does nothing until a
                // recipient has loaded.
                if (recipientSpinner.getSelectedItem() == null) return;
                progressDialog.show();
                // Set before the task starts so the back key cannot dismiss the dialog while the
                // request runs.
                progressDialog.setCancelable(false);


                // Retrieve values from the EditText fields
                String senderId = Session.getStudentId();
                // Role and id are joined with a space, so role "Parent" and id "P7" give "Parent
                // P7". This goes out as sender_id, while the bare id goes out as userId.
                String senderName = Session.getRole()+" " +senderId;
                String subject = subjectInput.getText().toString();
                String message = messageInput.getText().toString();
                String receiverid = recipientSpinner.getSelectedItem().toString();

                // Execute the AsyncTask to send the email
                new SendEmailTask(getActivity()).execute("sendemail", senderName, receiverid, subject, message, senderId);
            }
        });



        loadRecipients();


        return rootView;

    }


    /**
     * The choice is read from the spinner when sending, so the selection callbacks have nothing to
     * do.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


    public class SendEmailTask extends AsyncTask<String, Void, String> {
        Context context;
        AlertDialog statusDialog;

        SendEmailTask(Context ctx) {
            context = ctx;

        }

        @Override
        protected String doInBackground(String... args) {


            // Only the "sendemail" operation is handled; any other first argument returns null
            // without a request.
            if (args[0].equals("sendemail")) {
                String email_sender_id = args[1];
                String email_receiver_id = args[2];
                String email_subject = args[3];
                String email_message = args[4];
                String sent_rcv_id = args[5];


                try {

                    URL sendemail_url = new URL(ApiUrls.Server.url + "android/sendemailparent.php");
                    HttpURLConnection sendemail_httpConnection = (HttpURLConnection) sendemail_url.openConnection();
                    sendemail_httpConnection.setRequestMethod("POST");
                    sendemail_httpConnection.setDoInput(true);
                    sendemail_httpConnection.setDoOutput(true);
                    OutputStream sendemail_outputStream = sendemail_httpConnection.getOutputStream();
                    BufferedWriter sendemail_bufferedWriter = new BufferedWriter(new OutputStreamWriter(sendemail_outputStream, "UTF-8"));

                    // Builds a form-encoded body of five key=value pairs joined by "&". URLEncoder
                    // turns a subject "Hi & bye" into "Hi+%26+bye", so the ampersand stays inside
                    // its value.
                    String sendemail_data = URLEncoder.encode("sender_id", "UTF-8") + "=" + URLEncoder.encode(email_sender_id, "UTF-8") + "&" +
                            URLEncoder.encode("receiver_id", "UTF-8") + "=" + URLEncoder.encode(email_receiver_id, "UTF-8") + "&" +
                            URLEncoder.encode("subject", "UTF-8") + "=" + URLEncoder.encode(email_subject, "UTF-8") + "&" +
                            URLEncoder.encode("message", "UTF-8") + "=" + URLEncoder.encode(email_message, "UTF-8") + "&" +
                            URLEncoder.encode("userId", "UTF-8") + "=" + URLEncoder.encode(sent_rcv_id, "UTF-8");


                    sendemail_bufferedWriter.write(sendemail_data);
                    sendemail_bufferedWriter.flush();
                    // The body must be fully written and closed before getInputStream reads the
                    // reply.
                    sendemail_bufferedWriter.close();
                    sendemail_outputStream.close();

                    // HttpURLConnection throws IOException here for an error status, and that path
                    // returns the exception as the result.
                    InputStream sendemail_inputStream = sendemail_httpConnection.getInputStream();
                    BufferedReader sendemail_bufferedReader = new BufferedReader(new InputStreamReader(sendemail_inputStream, "iso-8859-1"));
                    String sendemail_result = "";
                    String sendemail_line = "";
                    while ((sendemail_line = sendemail_bufferedReader.readLine()) != null) {

                        // Lines are joined with no separator, so a reply "Email Sent!" followed by
                        // a newline becomes exactly "Email Sent!".
                        sendemail_result += sendemail_line;

                    }

                    sendemail_bufferedReader.close();
                    sendemail_httpConnection.disconnect();

                    return sendemail_result;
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

            // Runs on the main thread before doInBackground, so the dialog exists by the time
            // onPostExecute uses it.
            statusDialog = new AlertDialog.Builder(context).create();
            statusDialog.setTitle("Status");

        }


        @Override
        protected void onPostExecute(String result) {
            // do UI work here

            progressDialog.dismiss();

            // Only this exact reply clears the inputs. Any other reply, or the failure of the
            // request, keeps them, and the dialog shows the result as given.
            if ("Email Sent!".equals(result)) {
                subjectInput.setText("");
                messageInput.setText("");
            }

            statusDialog.setMessage(result);
            statusDialog.show();

        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

    }
}
