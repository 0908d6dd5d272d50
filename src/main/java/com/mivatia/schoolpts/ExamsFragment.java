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

public class ExamsFragment extends Fragment {
    private RecyclerView recyclerView;
    private ExamAdapter2 adapter;
    private List<Exam> exams;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = layoutInflater.inflate(R.layout.exams_fragment, viewGroup, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.exam_item);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(n()));
        exams = new ArrayList<>();
        loadExams();
        return view;
    }

    public void loadExams() {
        final ProgressDialog progressDialog = new ProgressDialog(n());
        progressDialog.setMessage("Fetching Exam details..");
        progressDialog.show();
        progressDialog.setCancelable(false);
        String USER_NAME = SessionPrefs.getUserId();
        String PASSWORD = SessionPrefs.getRole();
        String URL ="https://portal.example/schoolsoft/android/exam_details.php?user_name=" + USER_NAME + "&password=" + PASSWORD;
        b.a.a.w.n stringRequest = new b.a.a.w.n(0, URL,
                new b.a.a.p.b_2<String>() {
                    @Override
                    public void a(String response) {
                        progressDialog.dismiss();
                        Exam e;
                        try {
                            JSONObject object = new JSONObject(response);
                            JSONArray array = object.getJSONArray("exams");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = array.getJSONObject(i);
                                e = new Exam(obj.getString("examname"),
                                        obj.getString("examclass"), obj.getString("examsubject"), obj.getString("examdate"));
                                exams.add(e);
                            }
                            adapter = new ExamAdapter2(exams, n());

                            recyclerView.setAdapter(adapter);
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }

                    }

                }, new b.a.a.p.a_2() {
            @Override
            public void a(b.a.a.u error) {
                progressDialog.dismiss();
                Toast.makeText(n(), error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
        b.a.a.w.o.a(n()).a(stringRequest);
    }
}
