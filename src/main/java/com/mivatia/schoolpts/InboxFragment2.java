/*
 * Fetches the inbox for the session's teacher id with a GET request and lists it. A blocking
 * progress dialog stays up until the response or error arrives. The response's "emails" array is
 * turned into Email objects of twelve string fields each and handed to an EmailAdapter. A failed
 * request shows the Volley error message in a toast.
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

public class InboxFragment2 extends Fragment {
    private RecyclerView recyclerView;
    /**
     * Created in onCreateView; loadEmails only appends, so calling it twice on one list repeats
     * every entry.
     */
    private List<Email> emails;
    private EmailAdapter adapter;

    public InboxFragment2() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.check_mail, container, false);

        recyclerView = (RecyclerView)view.findViewById(R.id.email_item);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        emails = new ArrayList<>();
        loadEmails();
        return view;
    }

    public void loadEmails(){
        // Local to this call and captured by both listeners, each of which dismisses it.
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Emails are being fetched..");
        progressDialog.show();
        progressDialog.setCancelable(false);
        // Both values go through Uri.encode so spaces or "&" cannot split the query, e.g. "a b"
        // becomes "a%20b".
        String url = ApiUrls.Server.url + "android/teacher_email.php?user_name="+ Uri.encode(Session.getTeacherId())+"&password="+Uri.encode(Session.getRole());
        StringRequest emailRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String resp) {
                if (getActivity() == null) return;
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(resp);
                    JSONArray jsonArray = jsonObject.getJSONArray("emails");

                    for(int i = 0; i < jsonArray.length(); i++){
                        JSONObject email = jsonArray.getJSONObject(i);
                        // Each getString throws if its key is missing, and the catch sits outside
                        // the loop, so one bad entry stops parsing and no adapter is set.
                        Email em = new Email(email.getString("from"), email.getString("subject"), email.getString("time"), email.getString("message"),
                                email.getString("fullfrom"), email.getString("fullhead"), email.getString("fullmessage"), email.getString("attachment"),
                                email.getString("readstatus"), email.getString("toid"), email.getString("servertime"), email.getString("newto"));

                        emails.add(em);
                    }
                    // The adapter is built only once every entry has parsed.
                    adapter = new EmailAdapter(emails, getActivity());
                    recyclerView.setAdapter(adapter);
                }catch (JSONException ex){
                    ex.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null) return;
                progressDialog.dismiss();
                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

        // Volley delivers both listeners on the main thread, so they can touch views directly.
        AppRequestQueue.get(getActivity()).add(emailRequest);
    }
}
