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

public class ExamFragment2 extends android.support.v4.app.g {
    private RecyclerView recyclerView;
    private ExamAdapter adapter;
    private List<Exam> items;

    @Override
    public View X(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.student_exams, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.exam_item);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(ExamFragment2.this.n());
        recyclerView.setLayoutManager(llm);

        items = new ArrayList<Exam>();

        loadExams();

        return view;
    }

    public void loadExams()
    {
        final ProgressDialog progressDialog = new ProgressDialog(ExamFragment2.this.n());
        progressDialog.setMessage("Fetching Exam details..");
        progressDialog.show();
        progressDialog.setCancelable(false);

        String url = "https://portal.example/schoolsoft/android/studentexam_info.php?user_name="+com.mivatia.schoolpts.Session.getStudentId()+"&"+"password="+com.mivatia.schoolpts.Session.getRole();

        // request method 0 = GET
        b.a.a.w.n request = new b.a.a.w.n(0, url,
                new b.a.a.p.b_2<String>() {
                    @Override
                    public void a(String response) {
                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("exams");

                            for(int i=0;i<jsonArray.length();i++)
                            {
                                JSONObject item = jsonArray.getJSONObject(i);

                                Exam order = new Exam(item.getString("examname"),item.getString("examclass"),
                                        item.getString("examsubject"),item.getString("examdate"));

                                items.add(order);
                            }

                            adapter = new ExamAdapter(items, ExamFragment2.this.n());
                            recyclerView.setAdapter(adapter);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new b.a.a.p.a_2() {
                    @Override
                    public void a(b.a.a.u error) {
                        progressDialog.dismiss();
                        Toast.makeText(ExamFragment2.this.n(), error.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
        );

        b.a.a.w.o.a(ExamFragment2.this.n()).a(request);
    }
}
