/*
 * Sets DiaryFragment2's script to diary_tasks.php and its user to the session's student id, and
 * supplies DiaryAdapter for the tasks the base class passes in.
 */
package com.mivatia.schoolpts;

import android.support.v7.widget.RecyclerView;

import java.util.List;

// A student's or parent's diary (diary_tasks.php), opening DiaryContainer
public class DiaryFragment extends DiaryFragment2 {

    public DiaryFragment() {
        script = "diary_tasks.php";
        user = Session.getStudentId();
    }

    @Override
    RecyclerView.Adapter createAdapter(List<DiaryTask> tasks) {
        return new DiaryAdapter(tasks, getActivity());
    }
}
