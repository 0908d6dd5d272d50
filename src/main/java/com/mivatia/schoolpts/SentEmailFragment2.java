/*
 * Fetches the emails sent by the signed-in student and lists them with StudentSentMailAdapter.
 * onCreateView sets up the RecyclerView and an empty list, then calls loadSentEmails, which shows
 * a blocking progress dialog and queues a GET request. The JSON "emails" array becomes Email
 * objects, which are appended to the list and shown through a new adapter. A network error is
 * toasted instead. Both callbacks return early if the fragment is no longer attached.
 */
package com.mivatia.schoolpts;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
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
import android.support.v4.app.Fragment;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

public class SentEmailFragment2 extends Fragment
{
   private StudentSentMailAdapter adapter;
    private List<Email> emails;
    private RecyclerView emailList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.sentemail,container,false);
        emailList = view.findViewById(R.id.sent_item);
        emailList.setHasFixedSize(true);
        emailList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Created before the request so the response callback has a list to append to.
        emails = new ArrayList<>();
        loadSentEmails();
        return view;
    }

    public void loadSentEmails()
    {

        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Emails are being fetched..");
        dialog.show();
        // Non-cancellable, so only the response or the error callback closes it.
        dialog.setCancelable(false);

        // The student id and role from Session are percent-encoded with Uri.encode before they go
        // into the query.
        String URL = ApiUrls.Server.url + "android/student_sentemail.php?user_name="+Uri.encode(String.valueOf(Session.getStudentId()))+"&password="+Uri.encode(String.valueOf(Session.getRole()));

        StringRequest StringRequest = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The callback arrives after the network call; a null activity means the fragment
                // was detached, so its views are left alone.
                if (getActivity() == null) return;

                dialog.dismiss();

                try
                {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray array = jsonObject.getJSONArray("emails");
                    // A missing key in any entry makes getString throw, which ends the loop before
                    // an adapter is set, so nothing is shown.
                    for (int i = 0; i < array.length(); i++)
                    {
                        JSONObject object = array.getJSONObject(i);

                        // The twelve fields are passed to the Email constructor in this exact
                        // order, all as strings.
                        Email email = new Email(object.getString("from"),object.getString("subject"),object.getString("time"),object.getString("message"),object.getString("fullfrom"),object.getString("fullhead"),object.getString("fullmessage"),object.getString("attachment"),object.getString("readstatus"),object.getString("toid"),object.getString("servertime"),object.getString("newto"));
                        // The list is not cleared, so a repeated load appends duplicates.
                        emails.add(email);

                    }

                    adapter = new StudentSentMailAdapter(emails,getActivity());
                    emailList.setAdapter(adapter);

                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null) return;

                dialog.dismiss();
                Toast.makeText(getActivity(),error.getMessage(),Toast.LENGTH_LONG).show();

            }
        });

        // The request starts only once it is added to the queue from AppRequestQueue.
        AppRequestQueue.get(getActivity()).add(StringRequest);
    }
}
