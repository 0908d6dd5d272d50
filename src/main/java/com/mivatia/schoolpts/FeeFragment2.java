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

public class FeeFragment2 extends Fragment {

    private List<FeeDetails> feeList;
    private RecyclerView recyclerView;
    private FeeDetailsAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.feedetails_fragment, container, false);
        recyclerView = view.findViewById(R.id.feedetails_item);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(n()));
        feeList = new ArrayList<>();
        loadFeeDetails();
        return  view;
    }

    public void loadFeeDetails()
    {
        final ProgressDialog progressDialog = new ProgressDialog(n());
        progressDialog.setMessage("Fetching Fee details..");
        progressDialog.show();
        progressDialog.setCancelable(false);
        String Url = "https://portal.example/app/android/fee_details.php?" + "user_name=" + Uri.encode(SessionPrefs.getUserName()) + "&" + "password=" + Uri.encode(SessionPrefs.getPassword());
        b.a.a.w.n request = new b.a.a.w.n(0, Url, new b.a.a.p.b_2<String>() {
            @Override
            public void a(String response) {

                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray array = jsonObject.getJSONArray("feedetails");

                    for (int i = 0; i < array.length(); i++) {

                        JSONObject o = array.getJSONObject(i);
                        FeeDetails emailResponse = new FeeDetails(
                                o.getString("studentname"),
                                o.getString("studentid"),
                                o.getString("studentclass"),
                                o.getString("feedue"),
                                o.getString("studentimg")
                        );

                        feeList.add(emailResponse);
                    }
                    adapter = new FeeDetailsAdapter(feeList, n());
                    recyclerView.setAdapter(adapter);

                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
        }, new b.a.a.p.a_2() {

            @Override
            public void a(b.a.a.u error) {
                //Hiding the progressbar
                progressDialog.dismiss();
                //displaying the error in toast if occurrs
                Toast.makeText(n(), error.getMessage(), Toast.LENGTH_LONG).show();
            }

        });

        b.a.a.w.o.a(n()).a(request);
    }
}
