/*
 * Fetches student records for the logged-in user as JSON and shows them in a vertical list through
 * a StudentAdapter. onCreateView prepares the RecyclerView and an empty list, then calls
 * loadStudents. The Volley callback parses each entry into a Student and attaches the adapter once
 * the whole array has parsed. A blocking progress dialog covers the request until a callback
 * closes it.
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

public class StudentAttendanceFragment extends Fragment {

    private RecyclerView recyclerView;
    private StudentAdapter studentAdapter;
    /**
     * Filled only by the response callback and recreated empty with each view, so a rebuilt view
     * does not collect duplicate rows.
     */
    private List<Student> students;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.stattendance_fragment, container, false);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.student_attn);
        // The list's own size does not depend on its contents, so item changes do not re-measure
        // the RecyclerView.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        students = new ArrayList<>();
        loadStudents();

        return rootView;
    }

    public void loadStudents() {

        final ProgressDialog loading = new ProgressDialog(getActivity());
        loading.setMessage("Fetching Student details..");
        loading.show();

        // The dialog cannot be closed by the back button; only the response and error callbacks
        // dismiss it.
        loading.setCancelable(false);

        // Uses the generic user id from saveLogin rather than a student id; a missing id or role
        // appears in the query as "null".
        String url = ApiUrls.Server.url + "android/student_details.php?user_name=" + Session.getUserId() + "&password=" + Session.getRole();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A reply arriving after the fragment has detached is ignored, since getActivity()
                // then returns null.
                if (getActivity() == null) return;

                loading.dismiss();

                try {

                    JSONObject j = new JSONObject(response);

                    // This local name shadows the students field, so the field is reached below
                    // through StudentAttendanceFragment.this.
                    JSONArray students = j.getJSONArray("students");

                    for (int i = 0; i < students.length(); i++) {

                        JSONObject o = students.getJSONObject(i);

                        // The 28 values are positional and must follow the Student constructor's
                        // order; getString throws JSONException for any absent key.
                        Student s = new Student(
                                o.getString("studentid"),
                                o.getString("studentname"),
                                o.getString("gender"),
                                o.getString("dob"),
                                o.getString("studentclass"),
                                o.getString("section"),
                                o.getString("nationality"),
                                o.getString("category"),
                                o.getString("idmarks"),
                                o.getString("admission_date"),
                                o.getString("admission_no"),
                                o.getString("roll_no"),
                                o.getString("blood_group"),
                                o.getString("health_issue"),
                                o.getString("medication"),
                                o.getString("father_name"),
                                o.getString("father_qualification"),
                                o.getString("father_profession"),
                                o.getString("studentcontact"),
                                o.getString("email"),
                                o.getString("mother_name"),
                                o.getString("mother_qualification"),
                                o.getString("mother_profession"),
                                o.getString("address"),
                                o.getString("student_photo"),
                                o.getString("father_photo"),
                                o.getString("present"),
                                o.getString("mother_photo")
                        );

                        StudentAttendanceFragment.this.students.add(s);

                    }


                    // Built only after the loop finishes. If entry five of ten is malformed, four
                    // students are already in the list, but no adapter is set and the screen stays
                    // empty.
                    studentAdapter = new StudentAdapter(StudentAttendanceFragment.this.students, getActivity());
                    recyclerView.setAdapter(studentAdapter);

                } catch (JSONException e) {

                    // Parse errors are only logged, with no message to the user.
                    e.printStackTrace();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null) return;
                loading.dismiss();
                // Shows Volley's error text after closing the dialog.
                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

        // Queues the GET; the callbacks fire after onCreateView has returned.
        AppRequestQueue.get(getActivity()).add(stringRequest);
    }


}
