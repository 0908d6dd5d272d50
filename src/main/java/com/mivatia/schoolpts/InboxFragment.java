/*
 * Points CheckMailFragment at principal_email.php with the session's user id, and supplies
 * InboxAdapter for the mails the base class passes to createAdapter.
 */
package com.mivatia.schoolpts;

import android.support.v7.widget.RecyclerView;

import java.util.List;

// The principal's inbox (principal_email.php), opening MailContainer
public class InboxFragment extends CheckMailFragment {

    public InboxFragment() {
        script = "principal_email.php";
        user = Session.getUserId();
    }

    @Override
    RecyclerView.Adapter createAdapter(List<Email> emails) {
        return new InboxAdapter(emails, getActivity());
    }
}
