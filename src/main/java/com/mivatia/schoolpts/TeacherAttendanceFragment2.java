/*
 * Fetches the teacher list and shows it in a RecyclerView. onCreateView prepares the list and the
 * empty items, then calls loadTeachers, which sends a GET with the session user id and role. The
 * reply's "teachers" array is mapped field by field into Teacher objects. The adapter comes from
 * createAdapter, a package-visible method that can be overridden and by default builds a
 * TeacherAdapter. A non-cancelable progress dialog covers the request and is closed by whichever
 * callback runs, unless the fragment has lost its activity; network errors appear as a toast.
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

public class TeacherAttendanceFragment2 extends Fragment {
    private RecyclerView recyclerView;
    /**
     * Typed as the generic RecyclerView.Adapter because it holds whatever createAdapter returns.
     */
    private RecyclerView.Adapter adapter;
    private List<Teacher> items;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.tcattendance_fragment, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.teacher_attn);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);

        // Built before loadTeachers starts, since the response callback appends to this list.
        items = new ArrayList<Teacher>();

        loadTeachers();

        return view;
    }

    public void loadTeachers()
    {
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Fetching Teacher details..");
        progressDialog.show();
        progressDialog.setCancelable(false);

        // Unlike the timetable and exam screens, the user name here is Session.getUserId(), not a
        // teacher or student id. The role goes in the password parameter.
        String url = ApiUrls.Server.url + "android/teacher_details.php?user_name="+Session.getUserId()+"&"+"password="+Session.getRole();

        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // A detached fragment skips all UI work, including the dismiss, because
                        // getActivity() returns null.
                        if (getActivity() == null) return;
                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("teachers");

                            for(int i=0;i<jsonArray.length();i++)
                            {
                                JSONObject item = jsonArray.getJSONObject(i);

                                // Seventeen keys are read in the order the Teacher constructor
                                // takes them, ending with "present". Any missing key throws, so
                                // the whole list stays without an adapter.
                                Teacher teacher = new Teacher(item.getString("teacherid"),item.getString("teachername"),
                                        item.getString("gender"),item.getString("tdob"),item.getString("qualification"),
                                        item.getString("specialization"),item.getString("experience"),item.getString("email"),
                                        item.getString("contact"),item.getString("address"),item.getString("teacherclass"),
                                        item.getString("tsection"),item.getString("subject"),item.getString("tpic"),
                                        item.getString("salary"),item.getString("salarydate"),item.getString("present"));



                                items.add(teacher);
                            }

                            // The adapter is created once, after every row has been parsed, and
                            // wraps the same items list.
                            adapter = createAdapter(items);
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


        // The callbacks run later on the queue from AppRequestQueue.get, after onCreateView has
        // returned the view.
        AppRequestQueue.get(getActivity()).add(request);
    }

    /**
     * Uses getActivity() as the adapter's context, so it is called only while the fragment is
     * attached. The response callback guards this.
     */
    RecyclerView.Adapter createAdapter(List<Teacher> items) {
        return new TeacherAdapter(items, getActivity());
    }
}
