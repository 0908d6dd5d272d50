/*
 * Base of the screens that show one JSON array from a server script. A subclass constructor fixes
 * the layout, the list id, the script with its query and the array name. onCreateView inflates the
 * layout, shows a blocking progress dialog and queues a GET on the shared AppRequestQueue. The
 * reply's named array is mapped object by object through item, and the subclass's adapter wraps
 * the result; a new request goes out each time the view is created.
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

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// A list screen of the school server: the array of a script's reply, one row per item, in a sibling's list layout
public abstract class ServerListFragment<T> extends Fragment {
    private int layout, listId;
    /**
     * url is built once, at construction, so the session values read then stay in it for this
     * fragment's life.
     */
    private String url, arrayName;

    // script is the script and its user_name; the role goes as password
    ServerListFragment(int layout, int listId, String script, String arrayName) {
        this.layout = layout;
        this.listId = listId;
        // script must already carry a query starting with ?user_name=, since the role is appended
        // with '&'. For example, "bus_details.php?user_name=7" becomes
        // android/bus_details.php?user_name=7&password= followed by the role.
        this.url = ApiUrls.Server.url + "android/" + script + "&password=" + Session.getRole();
        this.arrayName = arrayName;
    }

    /**
     * Maps one array object to a row item; throwing for any object aborts the whole list.
     */
    abstract T item(JSONObject object) throws JSONException;

    /**
     * Called once per parsed reply with every item in array order, and with an empty list when the
     * array is empty.
     */
    abstract RecyclerView.Adapter adapter(List<T> items);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(layout, container, false);
        final RecyclerView recyclerView = (RecyclerView) view.findViewById(listId);
        // Tells RecyclerView that item changes never resize the list view itself, so it can skip a
        // relayout.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading..");
        progressDialog.show();
        // Not cancelable, so the dialog stays until one of the two listeners dismisses it.
        progressDialog.setCancelable(false);

        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The reply can arrive after the fragment is detached; returning early keeps it
                // from touching an activity that is gone.
                if (getActivity() == null) return;
                progressDialog.dismiss();
                List<T> items = new ArrayList<>();
                try {
                    // Throws if the reply is not JSON or has no array under arrayName, for example
                    // an error page.
                    JSONArray array = new JSONObject(response).getJSONArray(arrayName);
                    for (int i = 0; i < array.length(); i++) {
                        // If item throws for any object, the loop stops and setAdapter below is
                        // skipped, so the list stays empty rather than partial.
                        items.add(item(array.getJSONObject(i)));
                    }
                    // An empty array still sets an adapter, giving an empty list.
                    recyclerView.setAdapter(adapter(items));
                } catch (JSONException e) {
                    // Parse failures are only logged: the dialog is already gone and the list has
                    // no rows.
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
        // Goes through the one shared queue, which is built from the application context rather
        // than this activity.
        AppRequestQueue.get(getActivity()).add(request);
        return view;
    }
}
