/*
 * Lists Student rows read-only in the student_list layout, with a photo but no attendance
 * buttons. Binding fills id, roll number, name, class and section with label prefixes, and loads
 * the photo through Picasso when the record names one. It also makes the whole details block open
 * StudentContainer with the record's fields. The holder finds its views once, when
 * onCreateViewHolder inflates the row.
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

public class StudentAdapter2 extends RecyclerView.Adapter<StudentAdapter2.StudentListViewHolder> {
    /**
     * Used as passed in; getItemCount and onBindViewHolder both read it directly.
     */
    private List<Student> items;
    private Context context;

    public class StudentListViewHolder extends RecyclerView.ViewHolder {


        public ImageView studentImageView;
        public TextView studentIdView, classView, nameView, rollNoView, sectionView;
        public LinearLayout detailsLayout;


        public StudentListViewHolder(View view) {
            super(view);


            this.studentImageView = (ImageView) view.findViewById(R.id.student_img);

            this.studentIdView = (TextView) view.findViewById(R.id.student_id);
            this.rollNoView = (TextView) view.findViewById(R.id.rollno);
            this.nameView = (TextView) view.findViewById(R.id.student_name);
            this.classView = (TextView) view.findViewById(R.id.student_class);
            this.sectionView = (TextView) view.findViewById(R.id.student_section);

            this.detailsLayout = (LinearLayout) view.findViewById(R.id.studentdetails);

        }
    }

    public StudentAdapter2(List<Student> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so holders never move between rows.
        return position;
    }

    @Override
    public void onBindViewHolder(StudentListViewHolder viewHolder, int position) {
        final Student student = items.get(position);

        viewHolder.studentIdView.setText("ID: " + student.getStudentId());
        viewHolder.rollNoView.setText("Roll No: " + student.getRollNo());
        viewHolder.nameView.setText("Name: " + student.getName());
        viewHolder.classView.setText(student.getClassName());
        viewHolder.sectionView.setText(student.getSection());


        // Picasso only runs for a non-null, non-empty image name; otherwise the ImageView is left
        // as it was.
        if(student.getImage()!=null && !student.getImage().isEmpty()) {
            // The image name is appended to a fixed folder path; for example, "s12.jpg" gives a
            // URL ending in "/docs/s12.jpg".
            String url = ApiUrls.Server.url + "images/docs/" + student.getImage();
            // Picasso fetches the image off the main thread and sets it later, so binding does not
            // wait for it.
            Picasso.get().load(url).into(viewHolder.studentImageView);
        }


        String studentid = student.getStudentId();
        // A record with an empty id hides its details block, which also removes the tap target
        // below.
        if (studentid.equals("")) {
            viewHolder.detailsLayout.setVisibility(View.GONE);
        }

        // Here the whole details block is the tap target, whereas StudentAdapter uses only the id
        // text.
        viewHolder.detailsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Extra keys match those StudentAdapter sends to StudentContainer, including the
                // bare image name under "studentimg" rather than the full URL.
                Intent intent = new Intent(context, StudentContainer.class);
                intent.putExtra("studentimg", student.getImage());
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
    public StudentListViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.student_list, parent, false);

        StudentListViewHolder viewHolder = new StudentListViewHolder(view);
        return viewHolder;
    }

}
