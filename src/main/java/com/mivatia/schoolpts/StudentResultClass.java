/*
 * Loads a whole class's results for one exam. loadResults requests pclass_result.php with the exam
 * name and class from the intent, and turns each object of "examresults" into an ExamResultItem
 * carrying totals and percentage. It then shows them through ExamResultClassAdapter in the
 * result_container list.
 */
package com.mivatia.schoolpts;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// A class's results in one exam (pclass_result.php): a row per student with the totals, opening that student's
// StudentResultReport
public class StudentResultClass extends StudentResultReport {

    @Override
    public void loadResults() {
        // Uri.encode escapes the exam name and class, so a class such as "Class 5" goes as
        // Class%205 and a '&' cannot split the query. userId and password, inherited from
        // StudentResultReport, are appended as they are.
        String url = ApiUrls.Server.url + "android/pclass_result.php?user_name=" + userId + "&password=" + password +
                "&examname=" + Uri.encode(getIntent().getStringExtra("examname")) +
                "&studentclass=" + Uri.encode(getIntent().getStringExtra("studentclass"));
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Created before parsing and handed to the adapter after the try, so a JSON error
                // partway still shows the rows read so far.
                List<ExamResultItem> results = new ArrayList<>();
                try {
                    JSONArray array = new JSONObject(response).getJSONArray("examresults");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject o = array.getJSONObject(i);
                        // Uses the ten-argument constructor, so each row carries its totals and
                        // percentage.
                        results.add(new ExamResultItem(o.getString("examname"), o.getString("subject"),
                                o.getString("studentclass"), o.getString("studentid"), o.getString("studentname"),
                                o.getString("maxmarks"), o.getString("scoredmarks"), o.getString("maxscoretotal"),
                                o.getString("scoredmarkstotal"), o.getString("percentage")));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                RecyclerView resultList = findViewById(R.id.result_container);
                resultList.setAdapter(new ExamResultClassAdapter(results, StudentResultClass.this));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors only show a toast, and the list keeps whatever it showed before.
                Toast.makeText(getApplication(), error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
        // Added to the shared queue, which holds the application context rather than this
        // activity.
        AppRequestQueue.get(this).add(request);
    }

    // the class has no total of its own
    @Override
    public void loadTotalMarks() {
    }
}
