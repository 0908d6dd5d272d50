/*
 * Shows a list of Student records in a RecyclerView, one student_list row per student, and opens
 * StudentContainerTc with that student's fields when a row's details area is tapped. The list and
 * Context are kept as passed in, and getItemCount reads the list's size each time, so the list
 * must not be null. onCreateViewHolder builds a StudentViewHolder that looks up its views once,
 * and onBindViewHolder fills them from the student at the given position. Because getItemViewType
 * returns the position, a holder is only ever rebound to the position it was made for.
 */
package com.mivatia.schoolpts;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

public class ClassStudentAdapter extends RecyclerView.Adapter<ClassStudentAdapter.StudentViewHolder> {
    private List<Student> students;
    private Context context;


    public ClassStudentAdapter(List<Student> students, Context context){
        super();
        this.students = students;
        this.context = context;
    }

    @Override
    public StudentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.student_list, parent, false);
        StudentViewHolder studentViewHolder = new StudentViewHolder(v);
        return studentViewHolder;
    }

    @Override
    public int getItemCount() {
        return students.size();
    }

    @Override
    public void onBindViewHolder(StudentViewHolder holder, int position) {
        // Held final so the click listener created below can still read this student after binding
        // returns.
        final Student student = students.get(position);
        holder.idText.setText("ID: " + student.getStudentId());
        holder.rollNoText.setText("Roll No: "+student.getRollNo());
        holder.nameText.setText("Name: " +student.getName());
        holder.classText.setText(student.getClassName());
        holder.sectionText.setText(student.getSection());

        // A photo is requested only for a non-null, non-empty file name. For example, image a.jpg
        // loads from the server base url followed by images/docs/a.jpg, while an empty name leaves
        // the ImageView as inflated.
        if(student.getImage()!=null && !student.getImage().isEmpty()){

            String employeeImageurl=ApiUrls.Server.url + "images/docs/"+student.getImage();

            Picasso.get()
                    .load(employeeImageurl)
                    .into(holder.studentImage);
        }

        // An empty student id hides the whole details area, which also removes the tap target set
        // below. getStudentId must not return null here, or equals throws.
        if(student.getStudentId().equals("")){

            holder.detailsLayout.setVisibility(View.GONE);
        }


        holder.detailsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each field is copied into the Intent as a string extra under its own key, and
                // these key strings are the only link to the started screen.
                Intent intent = new Intent(context, StudentContainerTc.class);
                intent.putExtra("studentimg",student.getImage());
                intent.putExtra("student_id", student.getStudentId());
                intent.putExtra("studentname", student.getName());
                intent.putExtra("dob", student.getDob());
                intent.putExtra("studentclass", student.getClassName());
                intent.putExtra("section", student.getSection());
                intent.putExtra("rollno", student.getRollNo());
                intent.putExtra("fathername", student.getFatherName());
                intent.putExtra("mothername", student.getMotherName());
                intent.putExtra("contact", student.getContact());
                intent.putExtra("email", student.getEmail());
                intent.putExtra("address", student.getAddress());

                context.startActivity(intent);

            }
        });
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes whenever items are inserted or removed ahead
        // of it.
        return position;
    }

    // Every position gets its own view type
    @Override
    public int getItemViewType(int position) {

        return position;
    }

    public class StudentViewHolder extends RecyclerView.ViewHolder{

        public ImageView studentImage;
        public TextView idText;
        public TextView rollNoText;
        public TextView nameText;
        public TextView classText;
        public TextView sectionText;

        public LinearLayout detailsLayout;

        /**
         * Each view is found by id once per holder, so binding does no searches. The casts assume
         * student_list declares these ids with these widget types.
         */
        public StudentViewHolder(View itemView) {
            super(itemView);
            studentImage = (ImageView)itemView.findViewById(R.id.student_img);
            idText = (TextView)itemView.findViewById(R.id.student_id);
            rollNoText = (TextView)itemView.findViewById(R.id.rollno);
            nameText = (TextView)itemView.findViewById(R.id.student_name);
            classText = (TextView)itemView.findViewById(R.id.student_class);
            sectionText = (TextView)itemView.findViewById(R.id.student_section);
            detailsLayout = (LinearLayout)itemView.findViewById(R.id.studentdetails);
        }

    }
}
