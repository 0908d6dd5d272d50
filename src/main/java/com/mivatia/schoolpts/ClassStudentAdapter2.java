/*
 * Shows Student records as student_item cards with id, roll number, name, class and section,
 * and lets a teacher mark attendance with three stacked buttons (standard, present, absent), only
 * one of which is shown at a time. When a card is bound, the item's attendance value picks the
 * visible button. Clicks then swap which button is visible, and the first two transitions also
 * start an UpdateAttendanceTask with the teacher id and role from Session and the student's
 * fields. Tapping the id text opens StudentContainerTc with the student's details as extras.
 */
package com.mivatia.schoolpts;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class ClassStudentAdapter2 extends RecyclerView.Adapter<ClassStudentAdapter2.StudentViewHolder> {


    private Context context;
    private List<Student> students;
    private SparseBooleanArray mSelectedItemsIds = new SparseBooleanArray();

      public ClassStudentAdapter2(List<Student> students, Context context) {
        super();
        this.students = students;
        this.context = context;
    }





    @Override
    public int getItemCount() {
        return students.size();
    }

    /**
     * Ids equal positions, so an id follows the row's place in the list rather than the student in
     * it.
     */
    @Override
    public long getItemId(int position) {
        return position;

    }

    /**
     * Every position gets its own view type, so a holder is only reused for the same position;
     * onCreateViewHolder ignores the type and always inflates the same layout.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(final StudentViewHolder holder, int position ) {

        // Position comes from RecyclerView and must be below getItemCount(), which reads the same
        // list.
        final Student item = students.get(position);


        //Showing data on the views
        holder.idView.setText("ID: "+item.getStudentId());
        holder.rollNoView.setText("Roll No: "+item.getRollNo());
        holder.nameView.setText("Name: "+item.getName());
        holder.classView.setText(item.getClassName());
        holder.sectionView.setText(item.getSection());
        // An empty id collapses the details block; the text views above have already been filled.
        String studentId=item.getStudentId();
        if(studentId.equals(""))
        {
        holder.detailsLayout.setVisibility(View.GONE);
        }
        final String rollNo=item.getRollNo();
        final String name =item.getName();
        final String studentClass=item.getClassName();
        final String section=item.getSection();
        // Only the exact strings "present" and "absent" change visibility here; any other value
        // leaves the buttons as the inflated layout had them.
        final String attendance=item.getStatus();
        if(attendance.equals("present")){
            holder.presentButton.setVisibility(View.VISIBLE);
            holder.absentButton.setVisibility(View.INVISIBLE);
            holder.standardButton.setVisibility(View.INVISIBLE);

        }
        else if(attendance.equals("absent")){
            holder.presentButton.setVisibility(View.INVISIBLE);
            holder.absentButton.setVisibility(View.VISIBLE);
            holder.standardButton.setVisibility(View.INVISIBLE);
        }
        // Read once per bind and captured by the listeners, so a click sends the values Session
        // held when the row was bound.
        final String teacherId= Session.getTeacherId();
        final String role=Session.getRole();

        // Tapping the visible button moves on to the next state: standard -> present -> absent -> standard
    holder.standardButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
           holder.presentButton.setVisibility(View.VISIBLE);
            holder.absentButton.setVisibility(View.INVISIBLE);
            holder.standardButton.setVisibility(View.INVISIBLE);
                // Arguments go positionally: action "update", teacher id, role, student id, roll
                // number, name, class, section, then the new status.
                new UpdateAttendanceTask(context).execute("update",teacherId,role,studentId,rollNo,name,studentClass,section,"present");
                item.setStatus("present");
        }
    });
        holder.presentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.presentButton.setVisibility(View.INVISIBLE);
                holder.absentButton.setVisibility(View.VISIBLE);
                holder.standardButton.setVisibility(View.INVISIBLE);
                // Same argument order as the standard-button call, with "absent" as the status.
                new UpdateAttendanceTask(context).execute("update",teacherId,role,studentId,rollNo,name,studentClass,section,"absent");
                item.setStatus("absent");
            }
        });
        holder.absentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returning to standard starts no task, so nothing is sent for this transition and
                // the last value sent stays "absent".
                holder.presentButton.setVisibility(View.INVISIBLE);
                holder.absentButton.setVisibility(View.INVISIBLE);
                holder.standardButton.setVisibility(View.VISIBLE);
            }
        });
        holder.idView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each extra key pairs with one item accessor; whatever reads them must use these
                // exact keys.
                Intent intent =new Intent(context, StudentContainerTc.class);
           intent.putExtra("studentimg",item.getImage());
           intent.putExtra("student_id", item.getStudentId());
            intent.putExtra("studentname",item.getName());
            intent.putExtra("dob",item.getDob());
            intent.putExtra("studentclass",item.getClassName());
            intent.putExtra("section",item.getSection());
            intent.putExtra("rollno",item.getRollNo());
            intent.putExtra("fathername",item.getFatherName());
            intent.putExtra("mothername",item.getMotherName());
            intent.putExtra("contact",item.getContact());
            intent.putExtra("email",item.getEmail());
            intent.putExtra("address",item.getAddress());

            context.startActivity(intent);
        }
        });


    }


    /**
     * Inflated with attachToRoot false because RecyclerView adds the view to the parent itself.
     */
    @Override
    public StudentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //Inflating the layout
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.student_item, parent, false);
        //Returing the layout
        return new StudentViewHolder(v);
    }

    /**
     * View holder class
     * */
    public class StudentViewHolder extends RecyclerView.ViewHolder {



        public TextView idView, rollNoView,nameView, classView,sectionView;
        public LinearLayout detailsLayout;
        public Button presentButton,absentButton,standardButton;
        public StudentViewHolder(View itemView) {
            super(itemView);
            ImageView imageView = (ImageView) itemView.findViewById(R.id.student_img);
            idView= itemView.findViewById(R.id.student_id);
            rollNoView= itemView.findViewById(R.id.rollno);
            nameView= itemView.findViewById(R.id.student_name);
            classView= itemView.findViewById(R.id.student_class);
            sectionView= itemView.findViewById(R.id.student_section);
            // The details block is the part hidden for rows with an empty id.
            detailsLayout = (LinearLayout) itemView.findViewById(R.id.studentdetails);
            // The three buttons overlap in the layout; visibility alone decides which one the user
            // sees and taps.
            presentButton = (Button) itemView.findViewById(R.id.present_btn);
            absentButton =(Button) itemView.findViewById(R.id.absent_btn);
            standardButton = (Button) itemView.findViewById(R.id.standard_btn);
        }
    }


}
