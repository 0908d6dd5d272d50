/*
 * Fetches salary records for the logged-in user as JSON and lists them with a SalaryAdapter2.
 * onCreateView sets up the RecyclerView and an empty list before loadSalaries runs. The Volley
 * callback fills the list and attaches the adapter only after every entry has parsed. A
 * non-cancelable progress dialog covers the request until one of the callbacks dismisses it.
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

public class ManageSalaryFragment extends Fragment {

    private RecyclerView recyclerView;
    private SalaryAdapter2 salaryAdapter;
    private List<Salary> salaries;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.managesalary_fragment, container, false);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.salaries_item);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Created before loadSalaries so the callback always has a list to add to; each new view
        // starts empty.
        salaries = new ArrayList<>();
        loadSalaries();

        return rootView;
    }

    public void loadSalaries() {

        final ProgressDialog loading = new ProgressDialog(getActivity());
        loading.setMessage("Fetching Salary details..");
        loading.show();

        loading.setCancelable(false);

        // Uses the generic user id written by saveLogin, plus the stored role; a missing value is
        // concatenated as "null".
        String url = ApiUrls.Server.url + "android/salary_details.php?user_name=" + Session.getUserId() + "&password=" + Session.getRole();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Drops the reply if the fragment is no longer attached to an activity.
                if (getActivity() == null) return;

                loading.dismiss();

                try {

                    JSONObject j = new JSONObject(response);

                    JSONArray salarydetails = j.getJSONArray("salarydetails");

                    for (int i = 0; i < salarydetails.length(); i++) {

                        JSONObject o = salarydetails.getJSONObject(i);

                        // Five required string keys, passed in constructor order; one missing key
                        // throws and ends parsing for the whole array.
                        Salary s = new Salary(
                                o.getString("teachername"),
                                o.getString("teacherid"),
                                o.getString("salarydate"),
                                o.getString("salarydue"),
                                o.getString("teacherimg")
                        );

                        salaries.add(s);

                    }

                    // Reached only if every entry parsed. With an empty "salarydetails" array, an
                    // adapter with zero rows is still attached.
                    salaryAdapter = new SalaryAdapter2(salaries, getActivity());
                    recyclerView.setAdapter(salaryAdapter);

                } catch (JSONException e) {

                    // On malformed JSON no adapter is attached and no message is shown.
                    e.printStackTrace();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null) return;
                loading.dismiss();
                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

        // Queues the GET; results arrive after onCreateView has returned.
        AppRequestQueue.get(getActivity()).add(stringRequest);
    }


}
