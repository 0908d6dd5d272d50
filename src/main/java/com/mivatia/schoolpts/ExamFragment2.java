/*
 * Shows the signed-in student's exams in a vertical list. onCreateView inflates the layout, sets
 * up the RecyclerView and an empty list, then calls loadExams. loadExams sends a GET through the
 * shared request queue with the student id and role as query values. On success the JSON "exams"
 * array becomes Exam objects appended to items, and a new ExamAdapter over that list is attached;
 * on failure the error message is shown as a toast. The progress dialog shown before the request
 * is dismissed in either callback, unless the fragment no longer has an activity.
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

public class ExamFragment2 extends Fragment {
    private RecyclerView recyclerView;
    private ExamAdapter adapter;
    private List<Exam> items;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.student_exams, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.exam_item);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);

        // A fresh list is made each time the view is built, so the response appends to this one.
        // The RecyclerView has no adapter until the response arrives.
        items = new ArrayList<Exam>();

        loadExams();

        return view;
    }

    public void loadExams()
    {
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Fetching Exam details..");
        progressDialog.show();
        // Not cancelable, so the user cannot dismiss the dialog while the request runs; only the
        // callbacks below close it.
        progressDialog.setCancelable(false);

        // The role from Session is sent in the password parameter, as ApiUrls.password() also
        // does. Both values are concatenated without URL encoding.
        String url = ApiUrls.Server.url + "android/studentexam_info.php?user_name="+Session.getStudentId()+"&"+"password="+Session.getRole();

        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // If the fragment was detached before the reply came, everything is
                        // skipped, including the dismiss, because getActivity() would be null for
                        // the adapter and the toast.
                        if (getActivity() == null) return;
                        progressDialog.dismiss();
                        try {
                            // A missing "exams" key or any missing field throws JSONException.
                            // That leaves the exams parsed so far in items, but no adapter is ever
                            // attached.
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("exams");

                            for(int i=0;i<jsonArray.length();i++)
                            {
                                JSONObject item = jsonArray.getJSONObject(i);

                                Exam exam = new Exam(item.getString("examname"),item.getString("examclass"),
                                        item.getString("examsubject"),item.getString("examdate"));

                                items.add(exam);
                            }

                            // The adapter is built only after the whole array is parsed, so the
                            // list appears in one step in server order.
                            adapter = new ExamAdapter(items, getActivity());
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

        // The request runs later on the queue from AppRequestQueue.get; both callbacks fire on a
        // later turn, after onCreateView has returned the view.
        AppRequestQueue.get(getActivity()).add(request);
    }
}
