/*
 * Fetches the signed-in user's emails from the server with a Volley GET and shows them in a
 * RecyclerView through a MailAdapter. onCreateView sets up the list with a LinearLayoutManager,
 * starts an empty mails list and calls loadEmails. The reply is parsed into Email objects appended
 * to that list. A non-cancelable progress dialog covers the wait and is dismissed on reply or
 * error while the fragment is still attached.
 */
package com.mivatia.schoolpts;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


public class MailFragment extends Fragment{

    private List<Email> mails;
    private RecyclerView emailRecycler;
    private MailAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.check_mail,container,false);

        emailRecycler = (RecyclerView)view.findViewById(R.id.email_item);
        // Fixed size lets the RecyclerView skip re-measuring itself when the adapter's contents
        // change.
        emailRecycler.setHasFixedSize(true);

        emailRecycler.setLayoutManager(new LinearLayoutManager(this.getActivity()));

        // A new list is made on each view creation. loadEmails only appends to it, so a second
        // call without a new view adds the same mails again.
        mails = new ArrayList<>();
        loadEmails();

        return view;

    }

    public void loadEmails() {

        final ProgressDialog progressDialog = new ProgressDialog(this.getActivity());
        progressDialog.setMessage("Emails are being fetched..");
        progressDialog.show();
        progressDialog.setCancelable(false);

        // Session.getStudentId and Session.getRole are sent as the user_name and password query
        // parameters.
        String email_url = ApiUrls.Server.url + "android/parent_email.php?user_name="+ Session.getStudentId() +"&password="+ Session.getRole();

        StringRequest requestEmail = new StringRequest(Request.Method.GET, email_url, new Response.Listener<String>() {

            @Override
            public void onResponse(String s) {
                // A detached fragment has no activity for the adapter or the toast, so the reply
                // is dropped.
                if (getActivity() == null) return;

                progressDialog.dismiss();

                try {

                    JSONObject jsonObject = new JSONObject(s);

                    JSONArray jsonArray = jsonObject.getJSONArray("emails");
                    // Every object must carry all twelve keys, because getString throws on a
                    // missing one, which ends parsing and skips the adapter step. For example,
                    // with three mails where the third lacks newto, two are added to mails but
                    // nothing is shown.
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject emailObject = jsonArray.getJSONObject(i);
                        Email email = new Email(
                                emailObject.getString("from"),
                                emailObject.getString("subject"),
                                emailObject.getString("time"),
                                emailObject.getString("message"),
                                emailObject.getString("fullfrom"),
                                emailObject.getString("fullhead"),
                                emailObject.getString("fullmessage"),
                                emailObject.getString("attachment"),
                                emailObject.getString("readstatus"),
                                emailObject.getString("toid"),
                                emailObject.getString("servertime"),
                                emailObject.getString("newto")
                        );
                        mails.add(email);

                    }

                    // The adapter is built only after the whole array has parsed, and it gets the
                    // same list object the loop filled.
                    adapter = new MailAdapter(mails, getActivity());
                    emailRecycler.setAdapter(adapter);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (getActivity() == null) return;

                progressDialog.dismiss();
                Toast.makeText(getActivity(), volleyError.getMessage(), Toast.LENGTH_LONG).show();

            }
        });
        // The listeners above run only after the request completes, which is after onCreateView
        // has already returned.
        AppRequestQueue.get(getActivity()).add(requestEmail);
    }
}
