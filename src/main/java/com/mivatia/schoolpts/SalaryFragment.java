/*
 * Lists the logged-in teacher's salaries. The base class fetches tsalary_details.php for the
 * session's teacher id, item maps each object of "salary" to a SalaryItem, and SalaryAdapter shows
 * them.
 */
package com.mivatia.schoolpts;

import android.support.v7.widget.RecyclerView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

// A teacher's own salaries (tsalary_details.php)
public class SalaryFragment extends ServerListFragment<SalaryItem> {

    public SalaryFragment() {
        // The teacher id is read at construction, and the rows go into the manage-salary layout's
        // salaries_item list.
        super(R.layout.managesalary_fragment, R.id.salaries_item, "tsalary_details.php?user_name=" + Session.getTeacherId(), "salary");
    }

    @Override
    SalaryItem item(JSONObject o) throws JSONException {
        // Values are passed in SalaryItem's constructor order: paid, salarydate, status, amount.
        return new SalaryItem(o.getString("paid"), o.getString("salarydate"), o.getString("status"), o.getString("amount"));
    }

    @Override
    RecyclerView.Adapter adapter(List<SalaryItem> items) {
        return new SalaryAdapter(items, getActivity());
    }
}
