/*
 * lists mail sent from the id that Session.getStudentId returns, fetched once each time the view
 * is created. onCreateView prepares the list and an empty emails list. loadSentEmails then sends a
 * GET to parent_sentemail.php through the shared queue behind a blocking progress dialog. The
 * success handler builds an Email from twelve fields of each "emails" entry and attaches a
 * SentEmailAdapter; on failure the dialog is dismissed and the error is toasted.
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

public class SentEmailFragment3 extends Fragment {
    private RecyclerView recyclerView;
    private SentEmailAdapter adapter;
    private List<Email> emails;


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = layoutInflater.inflate(R.layout.sentemail, viewGroup, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.sent_item);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // must exist before loadSentEmails runs, because its handler appends to it; each new view
        // starts with an empty list
        emails = new ArrayList<>();
        loadSentEmails();
        return view;
    }

    public void loadSentEmails() {
        final ProgressDialog progressDialog;
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Emails are being fetched..");
        progressDialog.show();
        // the dialog stays until one of the two handlers dismisses it
        progressDialog.setCancelable(false);
        String USER_NAME= Session.getStudentId();
        String PASSWORD= Session.getRole();
        // values are appended as they are: id 5 gives
        // .../android/parent_sentemail.php?user_name=5&password= followed by the role
        String URL =ApiUrls.Server.url + "android/parent_sentemail.php?user_name="+USER_NAME+"&password="+PASSWORD;
        StringRequest stringRequest= new StringRequest(Request.Method.GET, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // a late reply that arrives after the fragment has left its activity stops
                        // here, before any view or the dialog is touched
                        if (getActivity() == null) return;
                        progressDialog.dismiss();
                        Email e;
                        try {
                            JSONObject object= new JSONObject(response);
                            JSONArray array = object.getJSONArray("emails");
                            for (int i=0;i< array.length();i++){
                                JSONObject obj = array.getJSONObject(i);
                                // each entry needs all twelve keys, passed in this order to the
                                // Email constructor; one missing key throws JSONException, which
                                // the catch logs, and no adapter is set
                                e = new Email( obj.getString("from"),
                                        obj.getString("subject"), obj.getString("time"),obj.getString("message"),
                                        obj.getString("fullfrom"), obj.getString("fullhead"),obj.getString("fullmessage"),
                                        obj.getString("attachment"), obj.getString("readstatus"),
                                        obj.getString("toid"), obj.getString("servertime"),obj.getString("newto"));
                                emails.add(e);
                            }
                            // built after the loop, so the list appears at once; an empty array
                            // shows no rows
                            adapter = new SentEmailAdapter(emails, getActivity());
                            recyclerView.setAdapter(adapter);
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }

                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null) return;
                progressDialog.dismiss();
                Toast.makeText(getActivity(),error.getMessage(),Toast.LENGTH_LONG).show();
            }
        });
        AppRequestQueue.get(getActivity()).add(stringRequest);
    }
}
