/*
 * lists exams for the id that Session.getTeacherId returns, fetched from exam_detailstc.php once
 * each time the view is created. onCreateView prepares the list, and loadTeacherExams sends a GET
 * while a blocking progress dialog is shown. The success handler turns each "exams" entry into an
 * Exam and attaches a TeacherExamAdapter. Only the id source, the script and the adapter differ
 * from ExamsFragment.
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

public class TeacherExamsFragment extends Fragment {
    private RecyclerView recyclerView;
    private TeacherExamAdapter adapter;
    private List<Exam> exams;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = layoutInflater.inflate(R.layout.exams_fragment, viewGroup, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.exam_item);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // created before loadTeacherExams runs, since its handler appends to it
        exams = new ArrayList<>();
        loadTeacherExams();
        return view;
    }

    public void loadTeacherExams() {
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Fetching Exam details..");
        progressDialog.show();
        // not cancellable, so the screen stays blocked until a handler dismisses it
        progressDialog.setCancelable(false);
        String USER_NAME = Session.getTeacherId();
        String PASSWORD = Session.getRole();
        // teacher id 3 gives .../android/exam_detailstc.php?user_name=3&password= followed by the
        // role
        String URL = ApiUrls.Server.url + "android/exam_detailstc.php?user_name=" + USER_NAME + "&password=" + PASSWORD;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // a reply that arrives after the fragment is detached returns here without
                        // using the views or the dialog
                        if (getActivity() == null) return;
                        progressDialog.dismiss();
                        Exam e;
                        try {
                            JSONObject object = new JSONObject(response);
                            // each entry needs examname, examclass, examsubject and examdate; a
                            // missing one throws JSONException, which is only logged, and no
                            // adapter is set
                            JSONArray array = object.getJSONArray("exams");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = array.getJSONObject(i);
                                e = new Exam(obj.getString("examname"),
                                        obj.getString("examclass"), obj.getString("examsubject"), obj.getString("examdate"));
                                exams.add(e);
                            }
                            // a new adapter over the whole list replaces any earlier one, so the
                            // rows show every exam parsed so far
                            adapter = new TeacherExamAdapter(exams, getActivity());

                            recyclerView.setAdapter(adapter);
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }

                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null) return;
                progressDialog.dismiss();
                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
        AppRequestQueue.get(getActivity()).add(stringRequest);
    }
}
