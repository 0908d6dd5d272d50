package com.mivatia.schoolpts;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.g;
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

public class InboxFragment2 extends g {
    private RecyclerView recyclerView;
    private List<Email> emails;
    private EmailAdapter adapter;

    public InboxFragment2() {
    }

    @Override
    public View X(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.check_mail, container, false);

        recyclerView = (RecyclerView)view.findViewById(R.id.email_item);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(n()));

        emails = new ArrayList<>();
        loadEmails();
        return view;
    }

    public void loadEmails(){
        final ProgressDialog progressDialog = new ProgressDialog(n());
        progressDialog.setMessage("Emails are being fetched..");
        progressDialog.show();
        progressDialog.setCancelable(false);
        String urlF = "https://portal.example/schoolsoft/android/teacher_email.php?user_name=";
        String url = urlF+ Uri.encode(UserSession.getUserName())+"&password="+Uri.encode(UserSession.getPassword());
        // 0 selects a GET request
        b.a.a.w.n emailRequest = new b.a.a.w.n(0, url, new b.a.a.p.b_2<String>() {
            @Override
            public void a(String resp) {
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(resp);
                    JSONArray jsonArray = jsonObject.getJSONArray("emails");

                    for(int i = 0; i < jsonArray.length(); i++){
                        JSONObject email = jsonArray.getJSONObject(i);
                        Email em = new Email(email.getString("from"), email.getString("subject"), email.getString("time"), email.getString("message"),
                                email.getString("fullfrom"), email.getString("fullhead"), email.getString("fullmessage"), email.getString("attachment"),
                                email.getString("readstatus"), email.getString("toid"), email.getString("servertime"), email.getString("newto"));

                        emails.add(em);
                    }
                    adapter = new EmailAdapter(emails, n());
                    recyclerView.setAdapter(adapter);
                }catch (JSONException ex){
                    ex.printStackTrace();
                }
            }
        }, new b.a.a.p.a_2() {
            @Override
            public void a(b.a.a.u error) {
                progressDialog.dismiss();
                Toast.makeText(n(), error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

        b.a.a.w.o.a(n()).a(emailRequest);
    }
}
