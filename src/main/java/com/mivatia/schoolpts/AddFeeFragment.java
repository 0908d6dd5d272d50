/*
 * Lets a user assign a fee either to a whole class or to one student, then moves to the PDBoard
 * screen. Building the view wires two independent forms. The group form takes a class, amount,
 * details and deadline; the single form takes a student id, amount, details and deadline. Each
 * deadline field opens a date picker whose listener writes a zero-padded year-month-day string
 * back into that field. The class spinner is filled asynchronously by loadClasses, so until the
 * class list arrives the group fee button does nothing.
 */
package com.mivatia.schoolpts;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.support.v4.app.Fragment;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

public class AddFeeFragment extends Fragment implements AdapterView.OnItemSelectedListener {

    private EditText studentIdField;
    private EditText studentFeeField;
    private EditText studentFeeDetailsField;
    private EditText feeAmountField;
    private EditText feeDetailsField;
    private EditText deadlineField;
    private EditText studentDeadlineField ;
    /**
     * Class names shown in the spinner, appended by populateClasses in server order; recreated on
     * every onCreateView so a rebuilt view does not keep old entries.
     */
    private ArrayList<String> classes;
    private Spinner classSpinner;
    /**
     * Raw "result" array from the last successful class list response.
     */
    private JSONArray classesArray;
    private Button groupFeeButton;
    private Button studentFeeButton;
    /**
     * Read by the deadline click listener at click time, so it only has to be assigned before the
     * user taps, not before that click listener is set.
     */
    private DatePickerDialog.OnDateSetListener deadlineListener;
    private DatePickerDialog.OnDateSetListener studentDeadlineListener;

    // Builds the fragment's view
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.addfee_fragment, container, false);

        classes = new ArrayList<>();
        classSpinner = (Spinner) rootView.findViewById(R.id.studentclass);
        // The selection callbacks below are empty; the group fee button reads the spinner's
        // current item directly when clicked.
        classSpinner.setOnItemSelectedListener(this);

        feeAmountField = (EditText)rootView.findViewById(R.id.feeamount);
        feeDetailsField = (EditText)rootView.findViewById(R.id.feedetails);
        deadlineField = (EditText)rootView.findViewById(R.id.deadline);
        groupFeeButton = (Button)rootView.findViewById(R.id.groupfee);

        studentIdField = (EditText)rootView.findViewById(R.id.studentid);
        studentFeeField = (EditText)rootView.findViewById(R.id.studenfee);
        studentFeeDetailsField = (EditText)rootView.findViewById(R.id.feedetailsstudent);
        studentDeadlineField = (EditText)rootView.findViewById(R.id.deadlinestudent);
        studentFeeButton = (Button)rootView.findViewById(R.id.studentfeebtn);

        deadlineField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's date; Calendar.MONTH is zero-based, which is what
                // DatePickerDialog expects.
                Calendar cal = Calendar.getInstance();
                int year = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH);
                int day = cal.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog dialog = new DatePickerDialog(getActivity(),
                        android.R.style.Theme_Material_Light_Dialog_MinWidth, deadlineListener, year, month, day);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                dialog.show();

            }
        });

        deadlineListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // DatePicker reports months from 0, so this shifts to the calendar month before
                // formatting.
                month += 1;
                Log.d("ContentValues", "onDateSet: yyyy-mm-dd: " + year + "-" + month + "-" + day);
                // Pads month and day to two digits each. A picked month index of 8 becomes 9 and
                // with day 4 gives year-09-04. Month 11 with day 25 stays as year-11-25. A shifted
                // month of 3 with day 17 gives year-03-17.
                String date = (month < 10 && day < 10) ? (year + "-0" + month + "-0" + day)
                : (day < 10) ? (year + "-" + month + "-0" + day) : (month < 10) ?
                                (year + "-0" + month + "-" + day) : year + "-" + month + "-" + day;
                deadlineField.setText(date);
            }
        };

        studentDeadlineField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar cal = Calendar.getInstance();
                int year = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH);
                int day = cal.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog dialog = new DatePickerDialog(getActivity(),
                        android.R.style.Theme_Material_Light_Dialog_MinWidth, studentDeadlineListener, year, month, day);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                dialog.show();

            }
        });

        // Same as deadlineListener but writes into the single-student deadline field; it is
        // likewise read only when that field is tapped.
        studentDeadlineListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                month += 1;
                Log.d("ContentValues", "onDateSet: yyyy-mm-dd: " + year + "-" + month + "-" + day);
                // Same padding rule as the group deadline, e.g. a shifted month of 10 with day 7
                // gives year-10-07.
                String date = (month < 10 && day < 10) ? (year + "-0" + month + "-0" + day)
                        : (day < 10) ? (year + "-" + month + "-0" + day) : (month < 10) ?
                        (year + "-0" + month + "-" + day) : year + "-" + month + "-" + day;
                studentDeadlineField.setText(date);
            }
        };

        groupFeeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String id = Session.getUserId();
                String role = Session.getRole();
                // The spinner has no item until the class list response has been applied, or ever
                // if that request failed; the tap is then ignored.
                if (classSpinner.getSelectedItem() == null) return;
                String className = classSpinner.getSelectedItem().toString();
                String amount = feeAmountField.getText().toString();
                String details = feeDetailsField.getText().toString();
                String deadline = deadlineField.getText().toString();

                // Argument order is the action name, then sender id and role, then class, amount,
                // details and deadline; field texts are passed unchecked, so empty strings go
                // through.
                new GroupFeeTask(getActivity()).execute("addfee", id, role, className, amount, details, deadline);
                // PDBoard is started right after the task is launched, without waiting for its
                // result.
                Intent intent  = new Intent(getActivity(), PDBoard.class);
                startActivity(intent);

            }
        });

        studentFeeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String id = Session.getUserId();
                String role = Session.getRole();
                String studentId = studentIdField.getText().toString();
                String amount = studentFeeField.getText().toString();
                String details = studentFeeDetailsField.getText().toString();
                String deadline = studentDeadlineField.getText().toString();

                // Same argument layout as the group fee, with the student id in place of the class
                // name; there is no guard here, so an empty student id is sent as is.
                new StudentFeeTask(getActivity()).execute("addfee",
                        id, role, studentId,amount, details, deadline);
                Intent intent  = new Intent(getActivity(), PDBoard.class);
                startActivity(intent);

            }
        });

        // Started last so the spinner and its listener exist before the response can call
        // populateClasses.
        loadClasses();

        return rootView;

    }

    /**
     * Adds the "studentclass" string of each element to classes, then installs a new adapter over
     * the whole list. An element that is not an object or lacks that key is skipped with a stack
     * trace, and the rest still load.
     */
    private void populateClasses(JSONArray array) {
        for(int i = 0; i < array.length(); i ++) {
            JSONObject object = null;
            try {
                object = array.getJSONObject(i);
                String S_Class = object.getString("studentclass");
                classes.add(S_Class);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        classSpinner.setAdapter(new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_dropdown_item, classes));

    }

    private void loadClasses() {
        final StringRequest classesRequest = new StringRequest(ApiUrls.classesUrl(),
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String s) {
                        // The response can arrive after the fragment is detached; with no
                        // activity, populateClasses could not build its adapter, so the result is
                        // dropped.
                        if (getActivity() == null) return;
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // A body that is not JSON or lacks "result" jumps to the catch and
                            // leaves the spinner empty.
                            classesArray = jsonObject.getJSONArray("result");
                            populateClasses(classesArray);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            // Failures are silent: the spinner stays empty and the group fee button keeps ignoring
            // taps.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        // Queue the request
        AppRequestQueue.get(getActivity()).add(classesRequest);

    }

    /**
     * Left empty; the selection is read on demand by the group fee button.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
