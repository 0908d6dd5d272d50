/*
 * Lets a teacher post a diary entry either for a class and section chosen from two spinners or for
 * one student id typed in, then goes back to TeacherBoard. Creating the view fires two Volley GET
 * requests whose JSON responses fill classList and sectionList and set the spinner adapters, so
 * the spinners stay empty until those responses arrive. Both buttons read the teacher id and role
 * from Session and start an async task with "adddiary" as the action. They then launch
 * TeacherBoard at once, without waiting for the task's result.
 */
package com.mivatia.schoolpts;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddDiaryFragment extends Fragment implements AdapterView.OnItemSelectedListener {
    private Button addDiaryButton, studentDiaryButton;
    private Spinner classSpinner, sectionSpinner;
    private EditText taskEditText, studentIdEditText, studentTaskEditText;
    /**
     * Backing lists for the spinner adapters; recreated on every onCreateView so a new view starts
     * with empty lists.
     */
    private ArrayList<String> classList, sectionList;
    /**
     * Shared by both fetches; each response overwrites it before passing it on, so it holds
     * whichever response came last.
     */
    private JSONArray responseArray;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.teacher_diary_fragment, container, false);


        classList = new ArrayList<String>();
        sectionList = new ArrayList<String>();

        classSpinner = (Spinner) rootView.findViewById(R.id.studentclass);
        // The fragment is registered as listener, but its callbacks are empty; the selected values
        // are read directly when a button is clicked.
        classSpinner.setOnItemSelectedListener(AddDiaryFragment.this);
        sectionSpinner = (Spinner) rootView.findViewById(R.id.section);
        sectionSpinner.setOnItemSelectedListener(AddDiaryFragment.this);

        taskEditText = rootView.findViewById(R.id.diarytask);
        addDiaryButton =  rootView.findViewById(R.id.adddiarybtn);
        studentIdEditText=rootView.findViewById(R.id.studentid);
        studentTaskEditText=rootView.findViewById(R.id.taskstudent);
        studentDiaryButton=rootView.findViewById(R.id.studentdiarybtn);

        addDiaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String teacherId = Session.getTeacherId();
                String role = Session.getRole();
                // getSelectedItem() returns null while a spinner has no adapter or no items: the tap
                // then does nothing until both lists have loaded.
                if (classSpinner.getSelectedItem() == null || sectionSpinner.getSelectedItem() == null) return;
                String gradeClass = classSpinner.getSelectedItem().toString();
                String section = sectionSpinner.getSelectedItem().toString();
                String assignment = taskEditText.getText().toString();

                // Arguments are action, teacher id, role, class, section and task text;
                // TeacherBoard starts right after execute, so navigation does not depend on the
                // outcome.
                new AddDiaryTask(getActivity()).execute("adddiary", teacherId, role, gradeClass,section,assignment);
                Intent i = new Intent(getActivity(), TeacherBoard.class);
                startActivity(i);


            }
        });
        studentDiaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String teacherId = Session.getTeacherId();
                String role = Session.getRole();
                String studentId = studentIdEditText.getText().toString();
                String studentTask=studentTaskEditText.getText().toString();

                // Same action string as the class diary, but a different task class with only the
                // student id and task text after the role.
                new AddStudentDiaryTask(getActivity()).execute("adddiary", teacherId, role, studentId,studentTask);
                Intent i = new Intent(getActivity(), TeacherBoard.class);
                startActivity(i);


            }
        });
        // Both requests go out together and may answer in either order; each response fills only
        // its own spinner.
        fetchClasses();
        fetchSections();

        return rootView;
    }

    /**
     * Expects a JSON object whose "result" array holds objects with a "studentclass" string. A
     * parse error is printed and leaves the spinner empty, and a network error reaches the empty
     * error listener and is dropped.
     */
    private void fetchClasses() {
        StringRequest request = new StringRequest(ApiUrls.teacherClassesUrl(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (getActivity() == null) return;
                        try {
                            JSONObject o = new JSONObject(response);
                            responseArray = o.getJSONArray("result");

                            populateClassSpinner(responseArray);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                //error listener
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
        AppRequestQueue.get(getActivity()).add(request);
    }

    /**
     * Appends one class per array entry, so [{"studentclass":"5"},{"studentclass":"6"}] yields the
     * options "5", "6". An entry without the key is skipped and the rest still load.
     */
    private void populateClassSpinner(JSONArray result) {

        for (int i = 0; i < result.length(); i++) {
            try {

                //Getting json
                JSONObject json = result.getJSONObject(i);
                classList.add(json.getString("studentclass"));


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        //Creating adapter for spinner
        ArrayAdapter<String> classAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, classList);

        //Setting adapter to spinner
        classSpinner.setAdapter(classAdapter);
    }
    /**
     * Same pattern as fetchClasses, but reads the "allsections" array and fills the section
     * spinner.
     */
    private void fetchSections() {

        StringRequest request = new StringRequest(ApiUrls.teacherSectionsUrl(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (getActivity() == null) return;
                        try {
                            JSONObject o = new JSONObject(response);
                            responseArray = o.getJSONArray("allsections");

                            populateSectionSpinner(responseArray);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                //error listener
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
        AppRequestQueue.get(getActivity()).add(request);
    }

    /**
     * Mirrors populateClassSpinner, taking each entry's "section" string; a malformed entry is
     * skipped without stopping the loop.
     */
    private void populateSectionSpinner(JSONArray result) {

        for (int i = 0; i < result.length(); i++) {
            try {

                //Getting json
                JSONObject json = result.getJSONObject(i);
                sectionList.add(json.getString("section"));


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        //Creating adapter for spinner
        ArrayAdapter<String> sectionAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, sectionList);

        //Setting adapter to spinner
        sectionSpinner.setAdapter(sectionAdapter);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
