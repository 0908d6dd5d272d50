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

public class DiaryFragment2 extends Fragment {

  private RecyclerView recyclerView;
  private DiaryAdapter2 adapter;
  private List<DiaryTask> tasks;


  @Override
  public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup,
                           Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = layoutInflater.inflate(R.layout.student_diary, viewGroup, false);
    recyclerView = (RecyclerView) view.findViewById(R.id.diary_tasks);
    recyclerView.setHasFixedSize(true);
    recyclerView.setLayoutManager(new LinearLayoutManager(n()));
    tasks = new ArrayList<>();
    loadDiaryTasks();
    return view;
  }

  public void loadDiaryTasks() {
    final ProgressDialog progressDialog = new ProgressDialog(n());
    progressDialog.setMessage("Loading Diary Tasks..");
    progressDialog.show();
    progressDialog.setCancelable(false);
    String USER_NAME = SessionPrefs.getTeacherId();
    String PASSWORD = SessionPrefs.getRole();
    String URL = "https://portal.example/schoolsoft/android/diary_taskstc.php?user_name=" + USER_NAME + "&password=" + PASSWORD;
    b.a.a.w.n stringRequest = new b.a.a.w.n(0, URL,
            new b.a.a.p.b_2<String>() {
              @Override
              public void a(String response) {
                progressDialog.dismiss();
                DiaryTask t;
                try {
                  JSONObject object = new JSONObject(response);
                  JSONArray array = object.getJSONArray("diarytasks");
                  for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    t = new DiaryTask(obj.getString("studentid"),
                            obj.getString("studentclass"), obj.getString("diarydate"),
                            obj.getString("diarytask"), obj.getString("diarytaskfull"),
                            obj.getString("subject"), obj.getString("teacher_id"),
                            obj.getString("teacher_name"));
                    tasks.add(t);
                  }
                  adapter = new DiaryAdapter2(tasks, n());

                  recyclerView.setAdapter(adapter);
                } catch (JSONException e) {
                  e.printStackTrace();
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
