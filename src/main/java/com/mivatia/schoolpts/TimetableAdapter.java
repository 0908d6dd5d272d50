/*
 * Lists timetable entries with labelled time, subject and teacher plus unlabelled class and
 * section, hiding entries whose time is empty. Each position gets its own view type. Unlike the
 * exam and salary adapters, holders are not marked non-recyclable.
 */
package com.mivatia.schoolpts;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class TimetableAdapter extends RecyclerView.Adapter<TimetableAdapter.TimetableViewHolder> {
    private List<TimetableItem> timetable;

    /**
     * The context is not stored; rows inflate from the parent's context.
     */
    public TimetableAdapter(List<TimetableItem> timetable, Context context) {
        this.timetable = timetable;
    }

    // Creates a row holder
    @Override
    public TimetableAdapter.TimetableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.timetable_list, parent, false);
        return new TimetableViewHolder(view);
    }

    // Each position is its own view type
    @Override
    public int getItemViewType(int pos) {
        // Holders are pooled by view type, so a unique type per position means a holder is only
        // rebound to the position it was made for while the list is unchanged; the GONE state set
        // below therefore stays with its own entry.
        return pos;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // Binds a timetable entry to its row
    @Override
    public void onBindViewHolder(TimetableAdapter.TimetableViewHolder holder, int position) {
        TimetableItem timetableItem = timetable.get(position);
        holder.timeText.setText("Time: " + timetableItem.getTime());
        holder.subjectText.setText("Subject: " + timetableItem.getSubject());
        holder.teacherText.setText("Teacher Name: " + timetableItem.getTeacherName());
        holder.classText.setText(timetableItem.getStudentClass());
        holder.sectionText.setText(timetableItem.getSection());

        // An empty time hides the whole row; the other fields are still bound but not shown.
        if(timetableItem.getTime().equals("")) {
            holder.timetableLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return timetable.size();
    }

    public class TimetableViewHolder extends RecyclerView.ViewHolder {
        public TextView timeText;
        public TextView subjectText;
        public TextView teacherText;
        public TextView classText;
        public TextView sectionText;
        public LinearLayout timetableLayout;

        public TimetableViewHolder(View itemView) {
            super(itemView);
            timeText = (TextView)itemView.findViewById(R.id.timestamp);
            subjectText = (TextView)itemView.findViewById(R.id.subject);
            teacherText = (TextView)itemView.findViewById(R.id.teachername);
            classText = (TextView)itemView.findViewById(R.id.student_class);
            sectionText = (TextView)itemView.findViewById(R.id.student_section);
            timetableLayout = (LinearLayout)itemView.findViewById(R.id.timetable);
        }
    }
}
