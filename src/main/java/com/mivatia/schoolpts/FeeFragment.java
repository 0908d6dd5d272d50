/*
 * Lists one student's fees. The base class fetches studentfee_details.php for the session's
 * student id, item maps each object of "studentfees" to a Fee, and StudentFeeAdapter shows them.
 */
package com.mivatia.schoolpts;

import android.support.v7.widget.RecyclerView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

// A student's or parent's fees and what is paid (studentfee_details.php)
public class FeeFragment extends ServerListFragment<Fee> {

    public FeeFragment() {
        // The student id is read at construction, so the session must name the student before this
        // fragment is created.
        super(R.layout.feedetails_fragment, R.id.feedetails_item, "studentfee_details.php?user_name=" + Session.getStudentId(), "studentfees");
    }

    @Override
    Fee item(JSONObject o) throws JSONException {
        // The keys feedetails, feeamount and feepaid become the details, amount and status. Any
        // missing key throws, and the base class then shows no rows.
        return new Fee(o.getString("studentname"), o.getString("studentid"), o.getString("studentclass"), o.getString("date"),
                o.getString("feedetails"), o.getString("feeamount"), o.getString("feepaid"), o.getString("deadline"),
                o.getString("studentimg"));
    }

    @Override
    RecyclerView.Adapter adapter(List<Fee> items) {
        return new StudentFeeAdapter(items, getActivity());
    }
}
