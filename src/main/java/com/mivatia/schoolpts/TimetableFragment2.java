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

public class TimetableFragment2 extends Fragment {

    private RecyclerView recyclerView;
    private TimetableAdapter timetableAdapter;
    private List<TimetableItem> timetableItems;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.timetable_fragment, container, false);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.timetable);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(n()));

        timetableItems = new ArrayList<>();
        loadTimetable();

        return rootView;
    }

    public void loadTimetable() {

        final ProgressDialog loading = new ProgressDialog(n());
        loading.setMessage("Fetching Timetable details..");
        loading.show();

        loading.setCancelable(false);

        String ADVANCED_TABLE = "https://campus-portal.example/app/android/ptimetable_details.php?user_name=" + Session.getStudentId() + "&password=" + Session.getRole();

        b.a.a.w.n stringRequest = new b.a.a.w.n(0, ADVANCED_TABLE, new b.a.a.p.b_2<String>() {
            @Override
            public void a(String response) {

                loading.dismiss();

                try {

                    JSONObject j = new JSONObject(response);

                    JSONArray timetable = j.getJSONArray("timetable");

                    for (int i = 0; i < timetable.length(); i++) {

                        JSONObject o = timetable.getJSONObject(i);

                        TimetableItem modal = new TimetableItem(
                                o.getString("timestamp"),
                                o.getString("subject"),
                                o.getString("teachername"),
                                o.getString("studentclass"),
                                o.getString("section")
                        );

                        timetableItems.add(modal);
                    }


                    timetableAdapter = new TimetableAdapter(timetableItems, n());
                    recyclerView.setAdapter(timetableAdapter);

                } catch (JSONException e) {

                    e.printStackTrace();

                }
            }
        }, new b.a.a.p.a_2() {
            @Override
            public void a(b.a.a.u error) {
                loading.dismiss();
                Toast.makeText(n(), error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

        b.a.a.w.o.a(n()).a(stringRequest);
    }


}
