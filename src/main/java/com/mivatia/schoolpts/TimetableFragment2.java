/*
 * Fetches the stored student's timetable as JSON and lists its entries through a TimetableAdapter.
 * onCreateView sets up the RecyclerView and an empty list, then calls loadTimetable. The Volley
 * callback converts each entry into a TimetableItem and attaches the adapter only after every
 * entry has parsed. A non-cancelable progress dialog is shown until a response or error arrives.
 */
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
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

public class TimetableFragment2 extends Fragment {

    private RecyclerView recyclerView;
    private TimetableAdapter timetableAdapter;
    private List<TimetableItem> timetableItems;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.timetable_fragment, container, false);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.timetable);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Created before loadTimetable so the callback has a list to add to; each new view starts
        // empty.
        timetableItems = new ArrayList<>();
        loadTimetable();

        return rootView;
    }

    public void loadTimetable() {

        final ProgressDialog loading = new ProgressDialog(getActivity());
        loading.setMessage("Fetching Timetable details..");
        loading.show();

        // Back presses cannot close the dialog; only the two callbacks below dismiss it.
        loading.setCancelable(false);

        // Uses the stored student id and role; either one, if missing, is sent as the text "null".
        String url = ApiUrls.Server.url + "android/ptimetable_details.php?user_name=" + Session.getStudentId() + "&password=" + Session.getRole();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Ignores replies that arrive after the fragment has detached from its activity.
                if (getActivity() == null) return;

                loading.dismiss();

                try {

                    JSONObject j = new JSONObject(response);

                    // This local name does not clash with the timetableItems field, so the field
                    // is used directly below.
                    JSONArray timetable = j.getJSONArray("timetable");

                    for (int i = 0; i < timetable.length(); i++) {

                        JSONObject o = timetable.getJSONObject(i);

                        // Five required keys in constructor order; a missing key throws
                        // JSONException and stops parsing for the whole array.
                        TimetableItem timetableItem = new TimetableItem(
                                o.getString("timestamp"),
                                o.getString("subject"),
                                o.getString("teachername"),
                                o.getString("studentclass"),
                                o.getString("section")
                        );

                        timetableItems.add(timetableItem);
                    }


                    // Reached only when all entries have parsed; an empty "timetable" array still
                    // attaches an adapter with zero rows.
                    timetableAdapter = new TimetableAdapter(timetableItems, getActivity());
                    recyclerView.setAdapter(timetableAdapter);

                } catch (JSONException e) {

                    // A malformed reply is only logged, leaving the list without an adapter and
                    // the user without a message.
                    e.printStackTrace();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null) return;
                loading.dismiss();
                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

        // Queues the GET; results arrive after onCreateView has returned.
        AppRequestQueue.get(getActivity()).add(stringRequest);
    }


}
