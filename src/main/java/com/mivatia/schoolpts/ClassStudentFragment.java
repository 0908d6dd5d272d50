/*
 * Fetches the students of the signed-in teacher's class from the server and lists them with
 * ClassStudentAdapter. onCreateView prepares the RecyclerView and an empty list, then calls
 * loadClassStudents, which shows a blocking progress dialog and queues a GET request. On success
 * the JSON "students" array becomes Student objects, which are appended to the list and handed to
 * a new adapter. On failure the error message is toasted. Both callbacks close the dialog, but
 * only while the fragment is still attached to an activity.
 */
package com.mivatia.schoolpts;

import android.app.ProgressDialog;
import android.net.Uri;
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

public class ClassStudentFragment extends Fragment
{
    private ClassStudentAdapter adapter;
    private List<Student> students;
    private RecyclerView studentList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.totalstudents_fragment,container,false);
        studentList = view.findViewById(R.id.total_students);
        // Fixed size tells RecyclerView that changes to the items do not change its own
        // dimensions, which saves layout passes.
        studentList.setHasFixedSize(true);
        studentList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The list must exist before loadClassStudents runs, because the response callback appends
        // to it.
        students = new ArrayList<>();
        loadClassStudents();
        return view;
    }

    public void loadClassStudents()
    {

        // Made non-cancellable so the user cannot dismiss it while the request is in flight; only
        // the two callbacks close it.
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Fetching Student details..");
        dialog.show();
        dialog.setCancelable(false);

        // Both query values pass through Uri.encode, so characters such as spaces or ampersands
        // cannot break the query string; the teacher id and the role come from Session.
        String URL = ApiUrls.Server.url + "android/classstudent_details.php?user_name="+Uri.encode(String.valueOf(Session.getTeacherId()))+"&password="+Uri.encode(String.valueOf(Session.getRole()));

        StringRequest StringRequest = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Volley delivers the response later on the main thread; if the fragment has been
                // detached by then, getActivity is null and the views must not be touched.
                if (getActivity() == null) return;

                dialog.dismiss();

                try
                {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray array = jsonObject.getJSONArray("students");
                    // Each entry must contain every one of the 28 keys read below; getString
                    // throws JSONException on a missing key, which abandons the loop before any
                    // adapter is set.
                    for (int i = 0; i < array.length(); i++)
                    {
                        JSONObject object = array.getJSONObject(i);

                        final Student student = new Student(object.getString("studentid"),object.getString("studentname"),object.getString("gender"),object.getString("dob"),object.getString("studentclass"),object.getString("section"),object.getString("nationality"),object.getString("category"),object.getString("idmarks"),object.getString("admission_date"),object.getString("admission_no"),object.getString("roll_no"),object.getString("blood_group"),object.getString("health_issue"),object.getString("medication"),object.getString("father_name"),object.getString("father_qualification"),object.getString("father_profession"),object.getString("studentcontact"),object.getString("email"),object.getString("mother_name"),object.getString("mother_qualification"),object.getString("mother_profession"),object.getString("address"),object.getString("student_photo"),object.getString("father_photo"),object.getString("present"),object.getString("mother_photo"));
                        // The list is not cleared first, so calling loadClassStudents a second
                        // time appends another copy of the rows.
                        students.add(student);

                    }

                    // The adapter is attached only after the whole array has parsed; an empty
                    // array gives an empty list rather than an error.
                    adapter = new ClassStudentAdapter(students,getActivity());
                    studentList.setAdapter(adapter);

                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null) return;

                dialog.dismiss();

                Toast.makeText(getActivity(),error.getMessage(),Toast.LENGTH_LONG).show();

            }
        });

        // Nothing is sent until the request is added to the queue returned by AppRequestQueue.get.
        AppRequestQueue.get(getActivity()).add(StringRequest);
    }


}
