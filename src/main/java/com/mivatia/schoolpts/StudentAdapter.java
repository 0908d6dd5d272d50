/*
 * Binds Student rows into the student_item layout for marking attendance. Each row shows id,
 * roll number, name, class and section, plus three stacked buttons, and the bind shows one of them
 * according to the record's status. Tapping the shown button changes which one is visible; for two
 * of the three buttons, the tap also starts UpdateStudentAttendanceTask with the row's data, the
 * login id and the role. Tapping the id text opens StudentContainer with the full record as
 * extras.
 */
package com.mivatia.schoolpts;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class StudentAdapter extends RecyclerView.Adapter<StudentAdapter.StudentAttendanceViewHolder> {
    /**
     * Shared with the caller; its size is the row count, and each position indexes it directly.
     */
    private List<Student> items;
    private Context context;

    public class StudentAttendanceViewHolder extends RecyclerView.ViewHolder {


        public TextView studentIdView, classView, nameView, rollNoView, sectionView;
        public LinearLayout detailsLayout;
        public Button presentButton, absentButton, standardButton;


        public StudentAttendanceViewHolder(View view) {
            super(view);
            ImageView img = (ImageView) view.findViewById(R.id.student_img);


            this.studentIdView = (TextView) view.findViewById(R.id.student_id);
            this.rollNoView = (TextView) view.findViewById(R.id.rollno);
            this.nameView = (TextView) view.findViewById(R.id.student_name);
            this.classView = (TextView) view.findViewById(R.id.student_class);
            this.sectionView = (TextView) view.findViewById(R.id.student_section);

            this.detailsLayout = (LinearLayout) view.findViewById(R.id.studentdetails);

            this.presentButton = (Button) view.findViewById(R.id.present_btn);
            this.absentButton = (Button) view.findViewById(R.id.absent_btn);

            this.standardButton = (Button) view.findViewById(R.id.standard_btn);

        }


    }

    public StudentAdapter(List<Student> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it names a row slot and not a student.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets its own view type, so a holder is only rebound to the position it
        // was made for.
        return position;
    }

    @Override
    public void onBindViewHolder(final StudentAttendanceViewHolder viewHolder, int position) {
        final Student item = items.get(position);

        // Label prefixes are added here, so the record holds bare values; for example, roll "12"
        // shows as "Roll No: 12".
        viewHolder.studentIdView.setText("ID: " + item.getStudentId());
        viewHolder.rollNoView.setText("Roll No: " + item.getRollNo());
        viewHolder.nameView.setText("Name: " + item.getName());
        viewHolder.classView.setText(item.getClassName());
        viewHolder.sectionView.setText(item.getSection());

        // An empty student id hides the details block, and nothing in this bind shows it again.
        final String studentid = item.getStudentId();
        if (studentid.equals("")) {
            viewHolder.detailsLayout.setVisibility(View.GONE);
        }

        // These finals are captured by the click listeners, which run after this method returns.
        final String rollno = item.getRollNo();
        final String name = item.getName();
        final String classStudent = item.getClassName();
        final String sectionStudent = item.getSection();

        // Only "present" and "absent" are matched, case-sensitively. Any other status leaves the
        // three buttons as inflated or as last set, and a null status throws here.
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

        // Read once per bind, so the listeners below send the session values current at bind time,
        // not at tap time.
        final String userid = Session.getUserId();
        final String rolecat = Session.getRole();

        // Taps cycle standard -> present -> absent -> standard; only present and absent are sent
        viewHolder.standardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewHolder.presentButton.setVisibility(View.VISIBLE);
                viewHolder.absentButton.setVisibility(View.INVISIBLE);
                viewHolder.standardButton.setVisibility(View.INVISIBLE);


                // Sends nine positional strings: the operation, login id, role, the five student
                // fields, and then the new status last.
                new UpdateStudentAttendanceTask(context).execute("update", userid, rolecat,
                        studentid, rollno, name, classStudent, sectionStudent, "present");
                item.setStatus("present");
            }
        });


        viewHolder.presentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewHolder.presentButton.setVisibility(View.INVISIBLE);
                viewHolder.absentButton.setVisibility(View.VISIBLE);
                viewHolder.standardButton.setVisibility(View.INVISIBLE);


                // A tap on the present button records the move to absent, so the request sent
                // matches the button now showing.
                new UpdateStudentAttendanceTask(context).execute("update", userid, rolecat,
                        studentid, rollno, name, classStudent, sectionStudent, "absent");
                item.setStatus("absent");
            }
        });


        viewHolder.absentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This step sends no request; the last status sent for the row was "absent".
                viewHolder.presentButton.setVisibility(View.INVISIBLE);
                viewHolder.absentButton.setVisibility(View.INVISIBLE);
                viewHolder.standardButton.setVisibility(View.VISIBLE);
            }
        });


        viewHolder.studentIdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the profile screen for the record captured at bind time, passing every
                // field as a string extra, with the image extra taken as getImage returns it.
                Intent intent = new Intent(context, StudentContainer.class);
                intent.putExtra("studentimg", item.getImage());
                intent.putExtra("student_id", item.getStudentId());
                intent.putExtra("studentname", item.getName());
                intent.putExtra("dob", item.getDob());
                intent.putExtra("studentclass", item.getClassName());
                intent.putExtra("section", item.getSection());
                intent.putExtra("rollno", item.getRollNo());
                intent.putExtra("fathername", item.getFatherName());
                intent.putExtra("mothername", item.getMotherName());
                intent.putExtra("contact", item.getContact());
                intent.putExtra("email", item.getEmail());
                intent.putExtra("address", item.getAddress());



                context.startActivity(intent);

            }
        });

    }

    @Override
    public StudentAttendanceViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.student_item, parent, false);

        StudentAttendanceViewHolder viewHolder = new StudentAttendanceViewHolder(view);
        return viewHolder;
    }

}
