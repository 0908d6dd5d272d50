/*
 * Loads timetable entries for the signed-in teacher and lists them. onCreateView sets up the
 * RecyclerView and an empty list, then calls loadTimetable, which sends a GET through the shared
 * queue. On success each element of the "timetable" array becomes a TimetableItem, and a
 * TimetableAdapter over the full list is attached. On failure the error message is toasted. A
 * non-cancelable progress dialog spans the request and is dismissed by the callback that runs, as
 * long as the fragment still has an activity.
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

public class TimetableFragment3 extends Fragment {
    private RecyclerView recyclerView;
    private TimetableAdapter adapter;
    private List<TimetableItem> items;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.timetable_fragment, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.timetable);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);

        // The list must exist before loadTimetable, because the response callback only appends to
        // it.
        items = new ArrayList<TimetableItem>();

        loadTimetable();

        return view;
    }

    public void loadTimetable()
    {
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Fetching Timetable details..");
        progressDialog.show();
        progressDialog.setCancelable(false);

        // The teacher id is the user name and the role fills the password parameter, both
        // concatenated without URL encoding.
        String url = ApiUrls.Server.url + "android/ttimetable_details.php?user_name="+Session.getTeacherId()+"&"+"password="+Session.getRole();

        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Returning when detached avoids using a null activity for the adapter.
                        // The dialog is then left undismissed.
                        if (getActivity() == null) return;
                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("timetable");

                            for(int i=0;i<jsonArray.length();i++)
                            {
                                JSONObject item = jsonArray.getJSONObject(i);

                                // Five string fields are read in constructor order: timestamp,
                                // subject, teachername, studentclass, section. A missing one
                                // throws JSONException, and the catch below only prints it, so no
                                // list is shown.
                                TimetableItem timetableItem = new TimetableItem(item.getString("timestamp"),item.getString("subject"),
                                        item.getString("teachername"),item.getString("studentclass"),
                                        item.getString("section"));

                                items.add(timetableItem);
                            }

                            // The adapter is attached only after the loop, so a parse failure
                            // partway leaves the RecyclerView empty even though items has entries.
                            adapter = new TimetableAdapter(items, getActivity());
                            recyclerView.setAdapter(adapter);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getActivity() == null) return;
                        progressDialog.dismiss();
                        Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
        );


        // Queued on the queue from AppRequestQueue.get; the reply arrives after the view is
        // returned.
        AppRequestQueue.get(getActivity()).add(request);

    }
}
