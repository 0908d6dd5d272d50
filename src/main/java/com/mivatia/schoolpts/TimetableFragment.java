/*
 * Loads the timetable for the signed-in user and shows it with TimetableAdapter. onCreateView
 * prepares the RecyclerView and an empty item list, then calls loadTimetable, which shows a
 * non-cancellable progress dialog and queues a GET request. Entries of the JSON "timetable" array
 * become TimetableItem objects, which are appended to the list and displayed through a new
 * adapter. A network error is toasted. Neither callback does anything once the fragment is
 * detached.
 */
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
import android.support.v4.app.Fragment;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

public class TimetableFragment extends Fragment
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
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The list must exist before loadTimetable, because the response callback appends to it.
        timetableItems = new ArrayList<>();
        loadTimetable();

        return view;
    }

    public void loadTimetable()
    {

        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Fetching Timetable details..");
        dialog.show();
        // Non-cancellable, so only the callbacks below can close it.
        dialog.setCancelable(false);

        // The user id and role from Session are percent-encoded so the query string stays well
        // formed.
        String URL = ApiUrls.Server.url + "android/timetable_details.php?user_name="+Uri.encode(String.valueOf(Session.getUserId()))+"&password="+Uri.encode(String.valueOf(Session.getRole()));

        StringRequest StringRequest = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A null activity means the fragment was detached before the response arrived, so
                // no views are touched.
                if (getActivity() == null) return;

                dialog.dismiss();

                try
                {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray array = jsonObject.getJSONArray("timetable");
                    for (int i = 0; i < array.length(); i++)
                    {
                        JSONObject object = array.getJSONObject(i);

                        // Five fields in order: timestamp, subject, teacher name, class and
                        // section; a missing key throws JSONException and the adapter is never
                        // set.
                        TimetableItem item = new TimetableItem(object.getString("timestamp"),object.getString("subject"),object.getString("teachername"),object.getString("studentclass"),object.getString("section"));
                        // The list is not cleared, so another call to loadTimetable appends
                        // duplicate rows.
                        timetableItems.add(item);

                    }

                    adapter = new TimetableAdapter(timetableItems, getActivity());
                    recyclerView.setAdapter(adapter);

                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null) return;

                dialog.dismiss();
                Toast.makeText(getActivity(),error.getMessage(),Toast.LENGTH_LONG).show();

            }
        });

        // Adding the request to the queue from AppRequestQueue is what sends it.
        AppRequestQueue.get(getActivity()).add(StringRequest);
    }
}
