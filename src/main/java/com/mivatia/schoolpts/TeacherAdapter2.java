/*
 * Shows Teacher records in a RecyclerView, one teacher_list row each, and opens TeacherContainer
 * with the teacher's fields when the row's details area is tapped. onCreateViewHolder builds a
 * TeacherViewHolder that finds its views once. onBindViewHolder fills the id, name, subject, class
 * and section texts, loads the photo from the server and sets the click listener. getItemViewType
 * returns the position, so each holder is rebound only to its own position, and the one-way hide
 * and image steps cannot reach other rows.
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

import com.squareup.picasso.Picasso;

import java.util.List;

public class TeacherAdapter2 extends RecyclerView.Adapter<TeacherAdapter2.TeacherViewHolder> {

    private List<Teacher> teachers;
    private Context context;

    public TeacherAdapter2(List<Teacher> teachers, Context context){
        super();
        this.teachers = teachers;
        this.context = context;
    }

    @Override
    public TeacherViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.teacher_list, parent, false);
        TeacherViewHolder teacherViewHolder = new TeacherViewHolder(v);
        return teacherViewHolder;
    }

    @Override
    public int getItemCount() {
        return teachers.size();
    }



    @Override
    public void onBindViewHolder(final TeacherViewHolder holder, int position) {

        // Held final so the click listener can still read this teacher when a tap comes later.
        final Teacher teacher = teachers.get(position);
        holder.idText.setText("ID: " + teacher.getTeacherId());
        holder.subjectText.setText(teacher.getSubject());
        holder.nameText.setText("Name: " +teacher.getName());
        holder.classText.setText(teacher.getClassName());
        holder.sectionText.setText(teacher.getSection());

        // Only a non-null, non-empty file name triggers a load. For example, t1.png is fetched
        // from the server base url plus images/docs/t1.png into the row's ImageView.
        if(teacher.getImage()!=null && !teacher.getImage().isEmpty()){

            String employeeImageurl=ApiUrls.Server.url + "images/docs/"+teacher.getImage();

            Picasso.get()
                    .load(employeeImageurl)
                    .into(holder.teacherImage);
        }

        // A teacher whose id is the empty string loses the details area and so its tap target. A
        // null id would throw here.
        if(teacher.getTeacherId().equals("")){

            holder.detailsLayout.setVisibility(View.GONE);
        }



        holder.detailsLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The photo's file name, not its url, is passed on, along with the id, name,
                // subject, birth date, class, section and contact fields.
                Intent intent = new Intent(context, TeacherContainer.class);
                intent.putExtra("teacherimg",teacher.getImage());
                intent.putExtra("teacher_id", teacher.getTeacherId());
                intent.putExtra("teachername", teacher.getName());
                intent.putExtra("subject", teacher.getSubject());
                intent.putExtra("dob", teacher.getDob());
                intent.putExtra("teacherclass", teacher.getClassName());
                intent.putExtra("section", teacher.getSection());
                intent.putExtra("contact", teacher.getContact());
                intent.putExtra("email", teacher.getEmail());
                intent.putExtra("address", teacher.getAddress());
                context.startActivity(intent);

            }

        });

    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the item id, so ids shift as items are added or removed before it.
        return position;
    }

    // Every position gets its own view type
    @Override
    public int getItemViewType(int position) {

        return position;
    }

    public class TeacherViewHolder extends RecyclerView.ViewHolder{

        public ImageView teacherImage;
        public TextView idText;
        public TextView nameText;
        public TextView classText;
        public TextView sectionText;
        public TextView subjectText;
        public LinearLayout detailsLayout;


        /**
         * The casts require teacher_list to hold these ids as these widget kinds.
         */
        public TeacherViewHolder(View itemView) {
            super(itemView);
            teacherImage = (ImageView)itemView.findViewById(R.id.teacher_img);
            idText = (TextView)itemView.findViewById(R.id.teacher_id);
            subjectText = (TextView)itemView.findViewById(R.id.subject);
            nameText = (TextView)itemView.findViewById(R.id.teacher_name);
            classText = (TextView)itemView.findViewById(R.id.teacher_class);
            sectionText = (TextView)itemView.findViewById(R.id.teacher_section);
            detailsLayout = (LinearLayout)itemView.findViewById(R.id.teacherdetails);

            final Button p_btn = (Button)itemView.findViewById(R.id.present_btn);
            final Button a_btn = (Button)itemView.findViewById(R.id.absent_btn);
            Button s_btn = (Button)itemView.findViewById(R.id.standard_btn);

        }

    }

}
