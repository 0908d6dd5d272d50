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

public class SentEmailFragment2 extends android.support.v4.app.g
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
        emailList.setLayoutManager(new LinearLayoutManager(n()));
        emails = new ArrayList<>();
        loadSentEmails();
        return view;
    }

    public void loadSentEmails()
    {

        final ProgressDialog dialog = new ProgressDialog(n());
        dialog.setMessage("Emails are being fetched..");
        dialog.show();
        dialog.setCancelable(false);

        String URL = "https://campus-app.example/portal/android/student_sentemail.php?user_name="+Uri.encode(String.valueOf(SessionPrefs.getStudentId()))+"&password="+Uri.encode(String.valueOf(SessionPrefs.getRole()));

        // 0 = GET
        b.a.a.w.n StringRequest = new b.a.a.w.n(0, URL, new b.a.a.p.b_2<String>() {
            @Override
            public void a(String response) {

                dialog.dismiss();

                try
                {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray array = jsonObject.getJSONArray("emails");
                    for (int i = 0; i < array.length(); i++)
                    {
                        JSONObject object = array.getJSONObject(i);

                        Email email = new Email(object.getString("from"),object.getString("subject"),object.getString("time"),object.getString("message"),object.getString("fullfrom"),object.getString("fullhead"),object.getString("fullmessage"),object.getString("attachment"),object.getString("readstatus"),object.getString("toid"),object.getString("servertime"),object.getString("newto"));
                        emails.add(email);

                    }

                    adapter = new StudentSentMailAdapter(emails,n());
                    emailList.setAdapter(adapter);

                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        }, new b.a.a.p.a_2() {
            @Override
            public void a(b.a.a.u error) {

                dialog.dismiss();
                Toast.makeText(n(),error.getMessage(),Toast.LENGTH_LONG).show();

            }
        });

        b.a.a.w.o.a(n()).a(StringRequest);
    }
}
