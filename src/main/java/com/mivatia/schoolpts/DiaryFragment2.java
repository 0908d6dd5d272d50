/*
 * shows one user's diary tasks in a scrolling list, loaded from the server once each time the view
 * is created. onCreateView sets up the list and an empty tasks list, then calls loadDiaryTasks.
 * That method sends a GET built from the script and user fields through the shared request queue
 * while a blocking progress dialog is shown. The success handler turns each JSON entry into a
 * DiaryTask, appends it to tasks and attaches the adapter that createAdapter builds; the error
 * handler dismisses the dialog and toasts the message.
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

public class DiaryFragment2 extends Fragment {

  private RecyclerView recyclerView;
  private RecyclerView.Adapter adapter;
  private List<DiaryTask> tasks;
  // the teacher's tasks: DiaryFragment shows a student's
  String script = "diary_taskstc.php", user = Session.getTeacherId();


  @Override
  public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup,
                           Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = layoutInflater.inflate(R.layout.student_diary, viewGroup, false);
    recyclerView = (RecyclerView) view.findViewById(R.id.diary_tasks);
    recyclerView.setHasFixedSize(true);
    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    // a fresh list for each created view, so rows from an earlier view are not shown again;
    // loadDiaryTasks must run after this line because its handler appends here
    tasks = new ArrayList<>();
    loadDiaryTasks();
    return view;
  }

  public void loadDiaryTasks() {
    final ProgressDialog progressDialog = new ProgressDialog(getActivity());
    progressDialog.setMessage("Loading Diary Tasks..");
    progressDialog.show();
    // not cancellable, so it stays until one of the two handlers below dismisses it
    progressDialog.setCancelable(false);
    String USER_NAME = user;
    String PASSWORD = Session.getRole();
    // values go in as they are: script diary_taskstc.php and user 7 give
    // .../android/diary_taskstc.php?user_name=7&password= followed by the role
    String URL = ApiUrls.Server.url + "android/" + script + "?user_name=" + USER_NAME + "&password=" + PASSWORD;
    StringRequest stringRequest = new StringRequest(Request.Method.GET, URL,
            new Response.Listener<String>() {
              @Override
              public void onResponse(String response) {
                // a reply that arrives after the fragment has left its activity returns here,
                // before the dialog or views are touched
                if (getActivity() == null) return;
                progressDialog.dismiss();
                DiaryTask t;
                try {
                  JSONObject object = new JSONObject(response);
                  // a missing "diarytasks" key or entry field throws JSONException, which is only
                  // logged; rows parsed before it stay in tasks, but no adapter is set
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
                  // the adapter is set once, after the loop, so all rows appear together; an empty
                  // array gives an adapter with no rows
                  adapter = createAdapter(tasks);

                  recyclerView.setAdapter(adapter);
                } catch (JSONException e) {
                  e.printStackTrace();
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

  /**
   * called with the shared tasks list once per parsed reply; a subclass can override it to show
   * the same data through another adapter
   */
  RecyclerView.Adapter createAdapter(List<DiaryTask> tasks) {
    return new DiaryAdapter2(tasks, getActivity());
  }
}
