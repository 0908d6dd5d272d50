/*
 * Keeps all of TeacherAttendanceFragment2's behaviour and overrides only createAdapter, so its
 * rows are drawn by TeacherAdapter2.
 */
package com.mivatia.schoolpts;

import android.support.v7.widget.RecyclerView;

import java.util.List;

// The principal's teachers (teacher_details.php), opening TeacherContainer
public class TeacherListFragment extends TeacherAttendanceFragment2 {

    @Override
    RecyclerView.Adapter createAdapter(List<Teacher> items) {
        return new TeacherAdapter2(items, getActivity());
    }
}
