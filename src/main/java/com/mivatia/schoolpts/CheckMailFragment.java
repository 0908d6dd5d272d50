/*
 * Fetches the current user's email list from the server and shows it in a RecyclerView.
 * onCreateView sets up the list and calls fetchEmails. That method shows a blocking progress
 * dialog and sends a GET request through the shared request queue. On success it turns each JSON
 * entry into an Email and hands the whole list to the adapter from createAdapter.
 */
package com.mivatia.schoolpts;

import android.app.ProgressDialog;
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

public class CheckMailFragment extends Fragment {
    private RecyclerView emailList;
    private RecyclerView.Adapter emailAdapter;
    /**
     * Filled by fetchEmails; recreated in onCreateView so each view starts with an empty list.
     */
    private List<Email> emails;
    // the inbox read: the principal's InboxFragment reads its own
    String script = "student_email.php", user = Session.getStudentId();

    // Builds the fragment's view
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.check_mail, container, false);

        emailList = (RecyclerView)rootView.findViewById(R.id.email_item);
        emailList.setHasFixedSize(true);
        emailList.setLayoutManager(new LinearLayoutManager(getActivity()));
        emails = new ArrayList<>();

        fetchEmails();

        return rootView;

    }

    public void fetchEmails() {
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Emails are being fetched..");
        dialog.show();
        // Not cancelable, so the dialog stays until the response or error listener dismisses it.
        dialog.setCancelable(false);

        String userId = user;
        String role = Session.getRole();
        // The query carries the user value as user_name and the session role as password,
        // concatenated straight into the URL.
        String emailsUrl = ApiUrls.Server.url + "android/" + script + "?user_name="+userId+"&"+"password="+role;
        final StringRequest emailRequest = new StringRequest(Request.Method.GET, emailsUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        // Skips all handling, including dismissing the dialog, once the fragment
                        // has no activity.
                        if (getActivity() == null) return;
                        dialog.dismiss();

                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            JSONArray jsonArray = jsonObject.getJSONArray("emails");

                            // Each of the twelve keys must be present. getString throws on a
                            // missing one and control jumps to the catch, so one bad entry stops
                            // the loop; the adapter is then never set and the list stays blank.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);

                                Email email = new Email(object.getString("from"), object.getString("subject"),
                                        object.getString("time"), object.getString("message"), object.getString("fullfrom"),
                                        object.getString("fullhead"), object.getString("fullmessage"), object.getString("attachment"),
                                        object.getString("readstatus"), object.getString("toid"), object.getString("servertime"),
                                        object.getString("newto"));
                                emails.add(email);

                            }

                            // The adapter is created only after all entries are parsed, so the
                            // list appears in one step.
                            emailAdapter = createAdapter(emails);
                            emailList.setAdapter(emailAdapter);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null) return;
                // The error path dismisses the dialog too, so a failed request does not leave the
                // screen blocked.
                dialog.dismiss();
                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
        // Queue the request
        AppRequestQueue.get(getActivity()).add(emailRequest);

    }

    /**
     * Package-private and separate from fetchEmails, so a subclass can supply a different adapter
     * for the same Email list.
     */
    RecyclerView.Adapter createAdapter(List<Email> emails) {
        return new MailListAdapter(emails, getActivity());
    }


}
