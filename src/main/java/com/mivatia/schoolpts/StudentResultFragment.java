/*
 * Fetches exam results for the signed-in teacher and lists them with ResultAdapter. onCreateView
 * sets up the RecyclerView and an empty result list, then calls loadResults, which shows a
 * non-cancellable progress dialog and queues a GET request. Each entry of the JSON "examresults"
 * array becomes an ExamResultItem, appended to the list that a new adapter then displays. Network
 * errors are toasted. Both callbacks do nothing when the fragment has been detached.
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

public class StudentResultFragment extends Fragment
{
    private ResultAdapter adapter;
    private List<ExamResultItem> resultItems;
    private RecyclerView resultList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.student_result,container,false);
        resultList = view.findViewById(R.id.studentresult);
        resultList.setHasFixedSize(true);
        resultList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Must be created before loadResults runs, because the response callback appends to it.
        resultItems = new ArrayList<>();
        loadResults();
        return view;
    }

    public void loadResults()
    {

        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Loading Results..");
        dialog.show();
        // Non-cancellable, so the dialog stays until one of the two callbacks dismisses it.
        dialog.setCancelable(false);

        // The teacher id and role come from Session and are each percent-encoded with Uri.encode.
        String URL = ApiUrls.Server.url + "android/student_resulttc.php?user_name="+Uri.encode(String.valueOf(Session.getTeacherId()))+"&password="+Uri.encode(String.valueOf(Session.getRole()));

        StringRequest StringRequest = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // After a detach, getActivity returns null, so the callback returns before
                // touching the dialog or the list.
                if (getActivity() == null) return;

                dialog.dismiss();

                try
                {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray array = jsonObject.getJSONArray("examresults");
                    for (int i = 0; i < array.length(); i++)
                    {
                        JSONObject object = array.getJSONObject(i);

                        // The constructor receives exam name, subject, class, student id, student
                        // name, max marks and scored marks in that order, all as strings; a
                        // missing key throws and ends the loop before an adapter is set.
                        final ExamResultItem item = new ExamResultItem(object.getString("examname"),object.getString("subject"),object.getString("studentclass"),object.getString("studentid"),object.getString("studentname"),object.getString("maxmarks"),object.getString("scoredmarks"));
                        // Appended without clearing, so reloading duplicates entries.
                        resultItems.add(item);

                    }

                    // The adapter is set only after the whole array has parsed, so a parse failure
                    // leaves the list empty.
                    adapter = new ResultAdapter(resultItems, getActivity());
                    resultList.setAdapter(adapter);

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

        AppRequestQueue.get(getActivity()).add(StringRequest);
    }
}
