/*
 * Loads the exam list for the logged-in user and shows it in a RecyclerView through
 * ExamResultAdapter2. On view creation it resets the list and sends one Volley GET to
 * pstudentexam_info.php, with the session's user id and role as encoded query parameters. A
 * non-cancelable progress dialog shows meanwhile. A successful reply's "exams" array is parsed
 * into Exam objects and an adapter is attached; a network failure closes the dialog and shows the
 * error in a toast.
 */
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
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

public class ResultFragment extends Fragment {

    private List<Exam> exams;
    private RecyclerView recyclerView;
    private ExamResultAdapter2 adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.result_fragment, container, false);
        recyclerView = view.findViewById(R.id.exam_item);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A fresh list per view creation matters because the response handler only appends to it.
        exams = new ArrayList<>();
        loadExamResults();
        return  view;
    }

    public void loadExamResults()
    {
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Fetching Exam details..");
        progressDialog.show();
        progressDialog.setCancelable(false);
        // Uri.encode percent-escapes the session values, so characters such as & or spaces cannot
        // split the query string.
        String url = ApiUrls.Server.url + "android/pstudentexam_info.php?" + "user_name=" + Uri.encode(Session.getUserId()) + "&" + "password=" + Uri.encode(Session.getRole());
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Skips all work once the fragment is detached, since the adapter and the dialog's
                // owner need the activity.
                if (getActivity() == null) return;

                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getJSONArray throws if "exams" is missing, jumping to the catch with nothing
                    // shown.
                    JSONArray array = jsonObject.getJSONArray("exams");

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject o = array.getJSONObject(i);
                        // An entry missing any of the four keys throws and ends the loop. Exams
                        // parsed before it stay in the list, but no adapter is attached, so the
                        // screen stays empty.
                        Exam exam = new Exam(
                                o.getString("examname"),
                                o.getString("examclass"),
                                o.getString("examsubject"),
                                o.getString("examdate")
                        );
                        exams.add(exam);
                     }
                    adapter = new ExamResultAdapter2(exams,getActivity());
                    // The adapter is created once, after every exam has been added.
                    recyclerView.setAdapter(adapter);

                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null) return;
                //Hiding the progressbar
                progressDialog.dismiss();
                //displaying the error in toast if occurrs
                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
            }

        });

        AppRequestQueue.get(getActivity()).add(request);
    }
}
