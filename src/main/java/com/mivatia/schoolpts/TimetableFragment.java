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

public class TimetableFragment extends android.support.v4.app.g
{

    private TimetableAdapter adapter;
    private List<TimetableItem> timetableItems;
    private RecyclerView recyclerView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.timetable_fragment,container,false);
        recyclerView = view.findViewById(R.id.timetable);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(n()));
        timetableItems = new ArrayList<>();
        loadTimetable();

        return view;
    }

    public void loadTimetable()
    {

        final ProgressDialog dialog = new ProgressDialog(n());
        dialog.setMessage("Fetching Timetable details..");
        dialog.show();
        dialog.setCancelable(false);

        String URL = "https://campus-app.example/portal/android/timetable_details.php?user_name="+Uri.encode(String.valueOf(SessionPrefs.getUserId()))+"&password="+Uri.encode(String.valueOf(SessionPrefs.getRole()));

        // 0 = GET
        b.a.a.w.n StringRequest = new b.a.a.w.n(0, URL, new b.a.a.p.b_2<String>() {
            @Override
            public void a(String response) {

                dialog.dismiss();

                try
                {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray array = jsonObject.getJSONArray("timetable");
                    for (int i = 0; i < array.length(); i++)
                    {
                        JSONObject object = array.getJSONObject(i);

                        TimetableItem item = new TimetableItem(object.getString("timestamp"),object.getString("subject"),object.getString("teachername"),object.getString("studentclass"),object.getString("section"));
                        timetableItems.add(item);

                    }

                    adapter = new TimetableAdapter(timetableItems, n());
                    recyclerView.setAdapter(adapter);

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
