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

public class TimetableFragment3 extends android.support.v4.app.g {
    private RecyclerView recyclerView;
    private TimetableAdapter adapter;
    private List<TimetableItem> items;


    @Override
    public View X(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.timetable_fragment, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.timetable);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(TimetableFragment3.this.n());
        recyclerView.setLayoutManager(llm);

        items = new ArrayList<TimetableItem>();

        loadTimetable();

        return view;
    }

    public void loadTimetable()
    {
        final ProgressDialog progressDialog = new ProgressDialog(TimetableFragment3.this.n());
        progressDialog.setMessage("Fetching Timetable details..");
        progressDialog.show();
        progressDialog.setCancelable(false);

        String url = "https://portal.example/schoolsoft/android/ttimetable_details.php?user_name="+Session.getTeacherId()+"&"+"password="+Session.getRole();

        // request method 0 = GET
        b.a.a.w.n request = new b.a.a.w.n(0, url,
                new b.a.a.p.b_2<String>() {
                    @Override
                    public void a(String response) {
                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("timetable");

                            for(int i=0;i<jsonArray.length();i++)
                            {
                                JSONObject item = jsonArray.getJSONObject(i);

                                TimetableItem timetableItem = new TimetableItem(item.getString("timestamp"),item.getString("subject"),
                                        item.getString("teachername"),item.getString("studentclass"),
                                        item.getString("section"));

                                items.add(timetableItem);
                            }

                            adapter = new TimetableAdapter(items, TimetableFragment3.this.n());
                            recyclerView.setAdapter(adapter);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new b.a.a.p.a_2() {
                    @Override
                    public void a(b.a.a.u error) {
                        progressDialog.dismiss();
                        Toast.makeText(TimetableFragment3.this.n(), error.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
        );


        b.a.a.w.o.a(TimetableFragment3.this.n()).a(request);

    }
}
