/*
 * forwards a message: the subject and body arrive as fragment arguments, the subject gains a "Fw:
 * " prefix, and the user picks a recipient from a spinner loaded from the server. onCreateView
 * wires the views and the send button, then calls loadUsernames, whose reply populateRecipients
 * turns into spinner items. A send click reads the selection and the fields and runs
 * SendEmailTask, which posts them as a form in the background. Its onPostExecute dismisses the
 * shared progress dialog, clears the fields when the reply is "Email Sent!", and shows the reply
 * in a status dialog.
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

public class ForwardEmailFragment2 extends Fragment implements AdapterView.OnItemSelectedListener {
    private Spinner recipientSpinner;
    /**
     * spinner items; created in onCreateView before loadUsernames, so populateRecipients has a
     * list to append to
     */
    private ArrayList<String> recipientNames;
    private JSONArray usernames;
    EditText subjectField, bodyField;
    Button sendButton;
    /**
     * shared by the click handler, which shows it, and SendEmailTask.onPostExecute, which
     * dismisses it
     */
    public ProgressDialog progressDialog;

    /**
     * fetches the recipient choices with Volley's default GET; failures are ignored, so the
     * spinner stays empty and send does nothing
     */
    private void loadUsernames() {
        StringRequest strReq = new StringRequest(ApiUrls.teacherUserIdsUrl(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (getActivity() == null) return;
                        try {
                            JSONObject object = new JSONObject(response);
                            // the reply must hold a "username" array; otherwise the JSONException
                            // is logged and no spinner adapter is set
                            usernames = object.getJSONArray("username");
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
        AppRequestQueue.get(getActivity()).add(strReq);
    }
    private void populateRecipients(JSONArray usernames) {
        // an entry that is not an object or lacks "fulldetails" is logged and skipped, so spinner
        // positions can differ from array indices
        for (int i = 0; i < usernames.length(); i++) {
            JSONObject u;
            try {
                u = usernames.getJSONObject(i);
                recipientNames.add(u.getString("fulldetails"));
            } catch (JSONException e) {

                e.printStackTrace();
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, recipientNames);
        recipientSpinner.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = layoutInflater.inflate(R.layout.forward_email, viewGroup, false);
        recipientNames = new ArrayList<>();
        recipientSpinner = (Spinner) view.findViewById(R.id.write_email_to);
        recipientSpinner.setOnItemSelectedListener(this);
        subjectField=(EditText) view.findViewById(R.id.reply_email_subject);
        bodyField=(EditText) view.findViewById(R.id.replytextArea_information);
        sendButton=(Button) view.findViewById(R.id.reply_email_btn);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Sending....");
        // arguments must be set, or bundle.getString throws NullPointerException; the text under
        // "userId" goes into the body, and a missing "subject" becomes "Fw: null"
        Bundle  bundle=getArguments();
        String body = bundle.getString("userId");
        String sub = bundle.getString("subject");
        bodyField.setText(body);
        subjectField.setText("Fw: "+sub);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // until the recipient list loads, the spinner has no selection, so a click is
                // ignored without showing the dialog
                if (recipientSpinner.getSelectedItem() == null) return;
                progressDialog.show();
                progressDialog.setCancelable(false);
                String senderId=Session.getTeacherId();
                // role and id are joined by a space, so role teacher and id 12 give "teacher 12";
                // this is sent as sender_id, while the bare id goes as userId
                String senderName=Session.getRole()+" "+senderId;
                String recipient=recipientSpinner.getSelectedItem().toString();
                String subject=subjectField.getText().toString();
                String body=bodyField.getText().toString();
                // "sendemail" comes first and doInBackground reads the rest by position, so this
                // order must match params[1] to params[5]
                new SendEmailTask(getActivity()).execute("sendemail",senderName,recipient,subject,body,senderId);
            }
        });
        loadUsernames();
        return view;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }


    /**
     * an inner class, so onPostExecute can reach the fragment's fields and its progress dialog
     */
    public class SendEmailTask extends AsyncTask<String, Void, String> {
        Context context;
        AlertDialog statusDialog;

        SendEmailTask(Context ctx) {
            context = ctx;
        }

        @Override
        protected String doInBackground(String... params) {
            String type = params[0];


            // any other type skips the request and returns null
            if (type.equals("sendemail")) {
                try {
                    String senderName = params[1];
                    String recipient = params[2];
                    String subject = params[3];
                    String body = params[4];
                    String senderId=params[5];
                    URL webUrl = new URL(ApiUrls.Server.url + "android/sendemailteacher.php");
                    HttpURLConnection httpURLConnection = (HttpURLConnection) webUrl.openConnection();
                    httpURLConnection.setRequestMethod("POST");
                    httpURLConnection.setDoInput(true);
                    httpURLConnection.setDoOutput(true);
                    OutputStream os = httpURLConnection.getOutputStream();
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                    // the form body has every key and value UTF-8 URL-encoded, so subject "Fw:
                    // a&b" is sent as subject=Fw%3A+a%26b and the & cannot split a field
                    String data = URLEncoder.encode("sender_id", "UTF-8") + "=" + URLEncoder.encode(senderName, "UTF-8") + "&" +
                            URLEncoder.encode("receiver_id", "UTF-8") + "=" + URLEncoder.encode(recipient, "UTF-8") + "&" +
                            URLEncoder.encode("subject", "UTF-8") + "=" + URLEncoder.encode(subject, "UTF-8") + "&" +
                            URLEncoder.encode("message", "UTF-8") + "=" + URLEncoder.encode(body, "UTF-8")+"&" +
                            URLEncoder.encode("userId", "UTF-8") + "=" + URLEncoder.encode(senderId, "UTF-8");
                    writer.write(data);
                    writer.flush();
                    // the body is written and closed before getInputStream, which sends the
                    // request and waits for the reply
                    writer.close();
                    os.close();
                    InputStream is = httpURLConnection.getInputStream();
                    // the reply is decoded as ISO-8859-1 and its lines are joined without
                    // separators, so the two lines "Email" and "Sent!" would become "EmailSent!"
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"));
                    String line = "";
                    String result = "";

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
            // built on the UI thread before the background work starts, from the context given to
            // the constructor
            statusDialog = new AlertDialog.Builder(context).create();
            statusDialog.setTitle("Status");
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }


        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            // only this exact reply clears the fields; error text or null leaves them filled
            if ("Email Sent!".equals(result)) {
                subjectField.setText("");
                bodyField.setText("");
            }
            statusDialog.setMessage(result);
            statusDialog.show();
        }
    }
}
