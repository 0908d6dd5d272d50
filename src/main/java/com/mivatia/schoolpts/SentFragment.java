/*
 * Fetches the emails the logged-in teacher has sent and lists them with SentMailAdapter2.
 * onCreateView sets up a vertical RecyclerView, starts with an empty list and calls
 * loadSentEmails. That method shows a blocking progress dialog and queues a Volley GET to
 * teacher_sentemail.php, keyed by the session's teacher id and role. The reply's "emails" array
 * becomes Email objects in server order, handed to a new adapter; a network error instead closes
 * the dialog and shows a toast.
 */
package com.mivatia.schoolpts;

import android.app.ProgressDialog;
import android.net.Uri;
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

public class SentFragment extends Fragment{
   private List<Email> emailList;
   private RecyclerView recyclerView;
   private SentMailAdapter2 adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sentemail, container, false);
        recyclerView = view.findViewById(R.id.sent_item);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Recreated here because loadSentEmails appends without clearing; loading twice into one
        // list would show each email twice.
        emailList = new ArrayList<>();
        loadSentEmails();
        return  view;
    }

    public void loadSentEmails()
    {
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Emails are being fetched..");
        progressDialog.show();
        // setCancelable(false) still applies to the already shown dialog, so back cannot close it;
        // only the response or error handler does.
        progressDialog.setCancelable(false);
        // Keyed by the teacher id rather than the general user id the other list screens send.
        String Url = ApiUrls.Server.url + "android/teacher_sentemail.php?" + "user_name=" + Uri.encode(Session.getTeacherId()) + "&" + "password=" + Uri.encode(Session.getRole());
        StringRequest request = new StringRequest(Request.Method.GET, Url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Once the fragment is detached there is no activity for the adapter or toast, so
                // the reply is dropped.
                if (getActivity() == null) return;

                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray array = jsonObject.getJSONArray("emails");

                    for (int i = 0; i < array.length(); i++) {

                        JSONObject o = array.getJSONObject(i);
                        // The Email constructor is positional: these twelve strings must stay in
                        // its parameter order. All of them are Strings, so the compiler cannot
                        // catch a swap.
                        Email email = new Email(
                                o.getString("from"),
                                o.getString("subject"),
                                o.getString("time"),
                                o.getString("message"),
                                o.getString("fullfrom"),
                                o.getString("fullhead"),
                                o.getString("fullmessage"),
                                o.getString("attachment"),
                                o.getString("readstatus"),
                                o.getString("toid"),
                                o.getString("servertime"),
                                o.getString("newto")

                        );

                        emailList.add(email);
                    }
                    // One adapter is built after the loop, holding every parsed email.
                    adapter = new SentMailAdapter2(emailList, getActivity());
                    recyclerView.setAdapter(adapter);

                } catch (JSONException e) {
                    // Parse errors are only logged; the dialog is already closed, so the user sees
                    // an empty list with no message.
                    e.printStackTrace();

                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null) return;
                //Hiding the progressbar
                progressDialog.dismiss();
                //displaying the error in toast if occurrs
                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
            }

        });

        AppRequestQueue.get(getActivity()).add(request);
    }
}
