/*
 * Shows a list of exams for the student held in Session. The view is set up with an empty list and
 * a linear layout, and loadExams then fetches the exams over HTTP while a modal progress dialog is
 * shown until the reply or error arrives. The reply must be a JSON object holding an "exams"
 * array; each element becomes an Exam appended to the shared list. Only after the whole array is
 * read is an ExamAdapter2 built over that list and attached to the RecyclerView. A failed request
 * shows its message in a long toast.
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

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExamFragment extends Fragment {


    private RecyclerView recyclerView;
    private ExamAdapter2 adapter;
    private List<Exam> exams;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.student_exams, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.exam_item);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The response listener appends to this list, so it must exist before loadExams runs.
        exams = new ArrayList<>();
        loadExams();
        return view;
    }

    public void loadExams() {
        final ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Fetching Exam details..");
        progressDialog.show();
        // Not cancelable, so the dialog blocks the screen until one of the listeners dismisses it.
        progressDialog.setCancelable(false);
        String user_name = Session.getStudentId();
        String password = Session.getRole();
        // Uri.encode escapes each value, so a space or & in it cannot split the query; for example
        // "a b&c" is sent as "a%20b%26c".
        String url = ApiUrls.Server.url + "android/exam_info.php?user_name="+Uri.encode(user_name)+"&password="+Uri.encode(password);
        StringRequest request = new StringRequest(
                Request.Method.GET,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The reply can arrive after the fragment has left its activity;
                        // getContext is then null and the handler returns before touching any
                        // view.
                        if (getContext() == null) return;
                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getJSONArray and getString throw JSONException when a key is
                            // missing, and the adapter is set only after the loop, so any bad
                            // element leaves the list unshown.
                            JSONArray jsonArray = jsonObject.getJSONArray("exams");
                            for (int i =0; i<jsonArray.length();i++){
                                JSONObject object = jsonArray.getJSONObject(i);
                                Exam exam = new Exam(
                                        object.getString("examname"),
                                        object.getString("examclass"),
                                        object.getString("examsubject"),
                                        object.getString("examdate")
                                );
                                exams.add(exam);
                            }
                            adapter = new ExamAdapter2(exams, getContext());
                            recyclerView.setAdapter(adapter);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getContext() == null) return;
                        progressDialog.dismiss();
                        Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
        AppRequestQueue.get(getContext()).add(request);
    }
}
