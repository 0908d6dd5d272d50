/*
 * Binds Teacher rows into the teacher_item layout for marking teacher attendance, using the
 * same three-button scheme as the student list. The bind fills id, subject, name, class and
 * section, hides rows with an empty id, and shows the present or absent button from the stored
 * status. Button taps flip the visible button and, except when leaving absent, start
 * UpdateTeacherAttendanceTask. Tapping the id text opens TeacherContainer with the record's
 * details.
 */
package com.mivatia.schoolpts;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class TeacherAdapter extends RecyclerView.Adapter<TeacherAdapter.TeacherAttendanceViewHolder> {
    /**
     * Held by reference from the caller; position i in the adapter is items.get(i).
     */
    private List<Teacher> items;
    private Context context;

    public class TeacherAttendanceViewHolder extends RecyclerView.ViewHolder {


        public TextView teacherIdView, teacherSectionView, teacherClassView, teacherNameView, subjectView;
        public LinearLayout detailsLayout;
        public Button presentButton, absentButton, standardButton;


        public TeacherAttendanceViewHolder(View view) {
            super(view);


            this.teacherIdView = (TextView) view.findViewById(R.id.teacher_id);
            this.subjectView = (TextView) view.findViewById(R.id.subject);
            this.teacherNameView = (TextView) view.findViewById(R.id.teacher_name);
            this.teacherClassView = (TextView) view.findViewById(R.id.teacher_class);
            this.teacherSectionView = (TextView) view.findViewById(R.id.teacher_section);

            this.detailsLayout = (LinearLayout) view.findViewById(R.id.teacherdetails);

            this.presentButton = (Button) view.findViewById(R.id.present_btn);
            this.absentButton = (Button) view.findViewById(R.id.absent_btn);

            this.standardButton = (Button) view.findViewById(R.id.standard_btn);


        }


    }

    public TeacherAdapter(List<Teacher> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids shift when rows are inserted or removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position keeps every holder tied to the row it was created for.
        return position;
    }

    @Override
    public void onBindViewHolder(final TeacherAttendanceViewHolder viewHolder, int position) {
        final Teacher item = items.get(position);

        // Only id and name get label prefixes; subject, class and section are shown as stored.
        viewHolder.teacherIdView.setText("ID: " + item.getTeacherId());
        viewHolder.subjectView.setText(item.getSubject());
        viewHolder.teacherNameView.setText("Name: " + item.getName());
        viewHolder.teacherClassView.setText(item.getClassName());
        viewHolder.teacherSectionView.setText(item.getSection());

        final String teacherid = item.getTeacherId();
        // An empty teacher id hides the details block, and this bind has no path that shows it
        // again.
        if (teacherid.equals("")) {
            viewHolder.detailsLayout.setVisibility(View.GONE);
        }

        // Captured by the listeners below, which run after this bind has returned.
        final String name = item.getName();
        final String classTeacher = item.getClassName();
        final String sectionTeacher = item.getSection();
        final String subject = item.getSubject();

        // Matching is exact. A status other than "present" or "absent" leaves button visibility
        // untouched, and null throws on equals.
        final String attendanceStatus = item.getStatus();
        if (attendanceStatus.equals("present")) {
            viewHolder.presentButton.setVisibility(View.VISIBLE);
            viewHolder.absentButton.setVisibility(View.INVISIBLE);
            viewHolder.standardButton.setVisibility(View.INVISIBLE);
        } else if (attendanceStatus.equals("absent")) {
            viewHolder.presentButton.setVisibility(View.INVISIBLE);
            viewHolder.absentButton.setVisibility(View.VISIBLE);
            viewHolder.standardButton.setVisibility(View.INVISIBLE);
        }

        // Session values are captured when the row binds, so later session changes reach only rows
        // bound afterwards.
        final String userid = Session.getUserId();
        final String rolecat = Session.getRole();

        // Taps cycle standard -> present -> absent -> standard; only present and absent are sent
        viewHolder.standardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewHolder.presentButton.setVisibility(View.VISIBLE);
                viewHolder.absentButton.setVisibility(View.INVISIBLE);
                viewHolder.standardButton.setVisibility(View.INVISIBLE);


                // Sends nine positional strings, with the teacher fields in the order id, name,
                // class, section, subject and the status last.
                new UpdateTeacherAttendanceTask(context).execute("update", userid, rolecat,
                        teacherid, name, classTeacher, sectionTeacher, subject, "present");
                item.setStatus("present");
            }
        });


        viewHolder.presentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewHolder.presentButton.setVisibility(View.INVISIBLE);
                viewHolder.absentButton.setVisibility(View.VISIBLE);
                viewHolder.standardButton.setVisibility(View.INVISIBLE);


                // Going from present to absent records "absent" at once, matching the button now
                // showing.
                new UpdateTeacherAttendanceTask(context).execute("update", userid, rolecat,
                        teacherid, name, classTeacher, sectionTeacher, subject, "absent");
                item.setStatus("absent");
            }
        });


        viewHolder.absentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to standard without a request, so no status is sent for this step.
                viewHolder.presentButton.setVisibility(View.INVISIBLE);
                viewHolder.absentButton.setVisibility(View.INVISIBLE);
                viewHolder.standardButton.setVisibility(View.VISIBLE);
            }
        });


        viewHolder.teacherIdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, TeacherContainer.class);
                intent.putExtra("teacherimg", item.getImage());
                intent.putExtra("teacher_id", item.getTeacherId());
                intent.putExtra("teachername", item.getName());
                intent.putExtra("subject", item.getSubject());
                intent.putExtra("dob", item.getDob());
                intent.putExtra("teacherclass", item.getClassName());
                intent.putExtra("section", item.getSection());
                intent.putExtra("contact", item.getContact());
                intent.putExtra("email", item.getEmail());
                intent.putExtra("address", item.getAddress());



                context.startActivity(intent);

            }
        });

    }

    @Override
    public TeacherAttendanceViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.teacher_item, parent, false);

        // The holder looks up the row's views once here, so each bind only sets text, visibility
        // and listeners.
        TeacherAttendanceViewHolder viewHolder = new TeacherAttendanceViewHolder(view);
        return viewHolder;
    }

}
