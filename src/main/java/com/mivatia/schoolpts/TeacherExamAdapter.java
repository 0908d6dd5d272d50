/*
 * Shows Exam records as clickable exam_item cards with name, subject, class and date. Tapping a
 * card opens ExamContainerTc with that exam's name, subject and class. Rows with an empty exam
 * name are collapsed.
 */
package com.mivatia.schoolpts;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class TeacherExamAdapter extends RecyclerView.Adapter<TeacherExamAdapter.ExamTapViewHolder> {



    private Context context;
    private List<Exam> exams;

      public  TeacherExamAdapter(List<Exam>exams, Context context) {
        super();
        this.exams = exams;
         this.context = context;
    }





    @Override
    public int getItemCount() {
        return exams.size();
    }

    /**
     * Ids and view types equal the position, so each row has its own view type.
     */
    @Override
    public long getItemId(int position) {
        return position;

    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(final  ExamTapViewHolder holder, int position )
    {

         // Recycling is off, so a collapsed card and its click listener stay with this row only.
         holder.setIsRecyclable(false);

        final Exam exam =exams.get(position);


        holder.examNameView.setText(exam.getExamName());
        holder.subjectView.setText(exam.getExamSubject());
        holder.classView.setText(exam.getExamClass());
        holder.dateView.setText(exam.getExamDate());

        String examName=exam.getExamName();
        if(examName.equals(""))
        {
        // The listener below is still attached, but a GONE card cannot be tapped.
        holder.layout.setVisibility(View.GONE);
        }
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only name, subject and class go as extras under "examname", "subject" and
                // "studentclass"; the date is not passed.
                Intent intent = new Intent (context,ExamContainerTc.class);
                intent.putExtra("examname", exam.getExamName());
                intent.putExtra("subject", exam.getExamSubject());
                intent.putExtra("studentclass", exam.getExamClass());
                context.startActivity(intent);
            }
        });


    }


    @Override
    public  ExamTapViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //Inflating the layout
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.exam_item, parent, false);
        //Returing the layout
        return new ExamTapViewHolder(v);
    }

    /**
     * View holder class
     * */
    public class ExamTapViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout layout;
        public TextView  examNameView, subjectView,classView,dateView;

        public ExamTapViewHolder(View itemView) {
            super(itemView);

            layout = itemView.findViewById(R.id.examLayout);
            examNameView= itemView.findViewById(R.id.examname);
            subjectView= itemView.findViewById(R.id.examsubject);
            classView= itemView.findViewById(R.id.examclass);
            dateView= itemView.findViewById(R.id.examdate);



        }
    }


}
