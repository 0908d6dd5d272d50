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

public class CheckMailFragment extends android.support.v4.app.g {
    private RecyclerView emailList;
    private EmailAdapter emailAdapter;
    private List<EmailItem> emails;

    // Builds the fragment's view
    @Override
    public View X(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.check_mail, container, false);

        emailList = (RecyclerView)rootView.findViewById(R.id.email_item);
        emailList.setHasFixedSize(true);
        emailList.setLayoutManager(new LinearLayoutManager(n()));
        emails = new ArrayList<>();

        fetchEmails();

        return rootView;

    }

    public void fetchEmails() {
        final ProgressDialog dialog = new ProgressDialog(n());
        dialog.setMessage("Emails are being fetched..");
        dialog.show();
        dialog.setCancelable(false);

        String userId = Session.getUserName();
        String username = Session.getPassword();
        String emailsUrl = "https://campus-portal.example/app/android/student_email.php?user_name="+userId+"&"+"password="+username;
        // Method 0 is GET
        final b.a.a.w.n emailRequest = new b.a.a.w.n(0, emailsUrl,
                new b.a.a.p.b_2<String>() {
                    @Override
                    public void a(String s) {
                        dialog.dismiss();

                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            JSONArray jsonArray = jsonObject.getJSONArray("emails");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);

                                EmailItem email = new EmailItem(object.getString("from"), object.getString("subject"),
                                        object.getString("time"), object.getString("message"), object.getString("fullfrom"),
                                        object.getString("fullhead"), object.getString("fullmessage"), object.getString("attachment"),
                                        object.getString("readstatus"), object.getString("toid"), object.getString("servertime"),
                                        object.getString("newto"));
                                emails.add(email);

                            }

                            emailAdapter = new EmailAdapter(emails, n());
                            emailList.setAdapter(emailAdapter);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new b.a.a.p.a_2() {
            @Override
            public void a(b.a.a.u error) {
                dialog.dismiss();
                Toast.makeText(n(), error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
        // Queue the request
        b.a.a.w.o.a(n()).a(emailRequest);

    }


}
