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
        recyclerView.setLayoutManager(new LinearLayoutManager(n()));
        emails = new ArrayList<>();
        loadSentEmails();
        return view;
    }

    public void loadSentEmails() {
        final ProgressDialog progressDialog;
        progressDialog = new ProgressDialog(n());
        progressDialog.setMessage("Emails are being fetched..");
        progressDialog.show();
        progressDialog.setCancelable(false);
        String USER_NAME= SessionPrefs.getStudentId();
        String PASSWORD= SessionPrefs.getRole();
        String URL ="https://portal.example/schoolsoft/android/parent_sentemail.php?user_name="+USER_NAME+"&password="+PASSWORD;
        b.a.a.w.n stringRequest= new b.a.a.w.n(0, URL,
                new b.a.a.p.b_2<String>() {
                    @Override
                    public void a(String response) {
                        progressDialog.dismiss();
                        Email e;
                        try {
                            JSONObject object= new JSONObject(response);
                            JSONArray array = object.getJSONArray("emails");
                            for (int i=0;i< array.length();i++){
                                JSONObject obj = array.getJSONObject(i);
                                e = new Email( obj.getString("from"),
                                        obj.getString("subject"), obj.getString("time"),obj.getString("message"),
                                        obj.getString("fullfrom"), obj.getString("fullhead"),obj.getString("fullmessage"),
                                        obj.getString("attachment"), obj.getString("readstatus"),
                                        obj.getString("toid"), obj.getString("servertime"),obj.getString("newto"));
                                emails.add(e);
                            }
                            adapter = new SentEmailAdapter(emails, n());
                            recyclerView.setAdapter(adapter);
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }

                    }

                }, new b.a.a.p.a_2() {
            @Override
            public void a(b.a.a.u error) {
                progressDialog.dismiss();
                Toast.makeText(n(),error.getMessage(),Toast.LENGTH_LONG).show();
            }
        });
        b.a.a.w.o.a(n()).a(stringRequest);
    }
}
