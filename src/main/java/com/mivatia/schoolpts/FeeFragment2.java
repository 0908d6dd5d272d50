/*
 * Shows a scrolling list of fee records for the logged-in user, fetched from the server when the
 * view is created. onCreateView prepares the RecyclerView and an empty list, then calls
 * loadFeeDetails. That method queues a GET request carrying the session's user id and role as
 * query parameters, behind a progress dialog the user cannot cancel. On success, each element of
 * the "feedetails" array becomes a FeeDetails appended to the shared list, and a new adapter is
 * attached; on failure the dialog closes and the error message is toasted.
 */
package com.mivatia.schoolpts;

import android.app.ProgressDialog;
import android.net.Uri;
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

public class FeeFragment2 extends Fragment {

    private List<FeeDetails> feeList;
    private RecyclerView recyclerView;
    private FeeDetailsAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.feedetails_fragment, container, false);
        recyclerView = view.findViewById(R.id.feedetails_item);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The list must exist before loading starts, because the response callback appends to this
        // field.
        feeList = new ArrayList<>();
        loadFeeDetails();
        return  view;
    }

    public void loadFeeDetails()
    {
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Fetching Fee details..");
        progressDialog.show();
        progressDialog.setCancelable(false);
        // Uri.encode escapes characters such as spaces or ampersands, so session values cannot
        // split the query string.
        String Url = ApiUrls.Server.url + "android/fee_details.php?" + "user_name=" + Uri.encode(Session.getUserId()) + "&" + "password=" + Uri.encode(Session.getRole());
        StringRequest request = new StringRequest(Request.Method.GET, Url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Volley delivers callbacks on the main thread, possibly after the fragment is
                // detached; returning early avoids passing a null activity onward.
                if (getActivity() == null) return;

                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray array = jsonObject.getJSONArray("feedetails");

                    // A missing key in any element throws, which stops the loop; rows already
                    // added stay in the list, but no adapter is set.
                    for (int i = 0; i < array.length(); i++) {

                        JSONObject o = array.getJSONObject(i);
                        FeeDetails feeDetails = new FeeDetails(
                                o.getString("studentname"),
                                o.getString("studentid"),
                                o.getString("studentclass"),
                                o.getString("feedue"),
                                o.getString("studentimg")
                        );

                        feeList.add(feeDetails);
                    }
                    // The adapter is created only after every row is parsed, so the list appears
                    // in one step.
                    adapter = new FeeDetailsAdapter(feeList, getActivity());
                    recyclerView.setAdapter(adapter);

                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null) return;
                //Hiding the progressbar
                progressDialog.dismiss();
                //displaying the error in toast if occurrs
                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
            }

        });

        AppRequestQueue.get(getActivity()).add(request);
    }
}
