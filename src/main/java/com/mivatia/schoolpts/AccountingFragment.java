/*
 * Lists the account book. ServerListFragment fetches account_details.php with the session's user
 * id and reads the "accounts" array. item turns each object into an AccountItem, and
 * AccountAdapter shows the rows in the fee-details list.
 */
package com.mivatia.schoolpts;

import android.support.v7.widget.RecyclerView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

// The principal's account book (account_details.php): expenses, fees and salaries paid
public class AccountingFragment extends ServerListFragment<AccountItem> {

    public AccountingFragment() {
        // The user id is read when this fragment is built, so the session must already hold it
        // then; the base class adds the role as password.
        super(R.layout.feedetails_fragment, R.id.feedetails_item, "account_details.php?user_name=" + Session.getUserId(), "accounts");
    }

    @Override
    AccountItem item(JSONObject o) throws JSONException {
        // A missing date, details or amount key throws JSONException, and ServerListFragment then
        // sets no adapter at all.
        return new AccountItem(o.getString("date"), o.getString("details"), o.getString("amount"));
    }

    @Override
    RecyclerView.Adapter adapter(List<AccountItem> items) {
        return new AccountAdapter(items, getActivity());
    }
}
