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

public class TeacherAttendanceFragment2 extends android.support.v4.app.g {
    private RecyclerView recyclerView;
    private TeacherAdapter adapter;
    private List<Teacher> items;


    @Override
    public View X(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.tcattendance_fragment, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.teacher_attn);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(TeacherAttendanceFragment2.this.n());
        recyclerView.setLayoutManager(llm);

        items = new ArrayList<Teacher>();

        loadTeachers();

        return view;
    }

    public void loadTeachers()
    {
        final ProgressDialog progressDialog = new ProgressDialog(TeacherAttendanceFragment2.this.n());
        progressDialog.setMessage("Fetching Teacher details..");
        progressDialog.show();
        progressDialog.setCancelable(false);

        String url = "https://portal.example/schoolsoft/android/teacher_details.php?user_name="+Session.getUserId()+"&"+"password="+Session.getRole();

        // request method 0 = GET
        b.a.a.w.n request = new b.a.a.w.n(0, url,
                new b.a.a.p.b_2<String>() {
                    @Override
                    public void a(String response) {
                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("teachers");

                            for(int i=0;i<jsonArray.length();i++)
                            {
                                JSONObject item = jsonArray.getJSONObject(i);

                                Teacher order = new Teacher(item.getString("teacherid"),item.getString("teachername"),
                                        item.getString("gender"),item.getString("tdob"),item.getString("qualification"),
                                        item.getString("specialization"),item.getString("experience"),item.getString("email"),
                                        item.getString("contact"),item.getString("address"),item.getString("teacherclass"),
                                        item.getString("tsection"),item.getString("subject"),item.getString("tpic"),
                                        item.getString("salary"),item.getString("salarydate"),item.getString("present"));



                                items.add(order);
                            }

                            adapter = new TeacherAdapter(items, TeacherAttendanceFragment2.this.n());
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
                        Toast.makeText(TeacherAttendanceFragment2.this.n(), error.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
        );


        b.a.a.w.o.a(TeacherAttendanceFragment2.this.n()).a(request);
    }
}
