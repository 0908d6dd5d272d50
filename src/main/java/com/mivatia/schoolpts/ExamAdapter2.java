/*
 * Shows a read-only list of Exam records, one exam_item card each with name, subject, class and
 * date, and sets no click handling. Rows whose exam name is empty are collapsed.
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

public class ExamAdapter2 extends RecyclerView.Adapter<ExamAdapter2.ExamViewHolder> {


    private List<Exam> exams;

      public ExamAdapter2(List<Exam>exams, Context context) {
        super();
        this.exams = exams;
    }





    @Override
    public int getItemCount() {
        return exams.size();
    }

    /**
     * Ids and view types both equal the position, so no two rows share a view type.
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
    public void onBindViewHolder(final ExamViewHolder holder, int position )
    {

         // The holder is never returned to the pool, so the GONE set below cannot carry over to
         // another exam; each row scrolled in gets a freshly inflated view.
         holder.setIsRecyclable(false);

        final Exam exam =exams.get(position);

        //Showing data on the views
        holder.examNameView.setText(exam.getExamName());
        holder.subjectView.setText(exam.getExamSubject());
        holder.classView.setText(exam.getExamClass());
        holder.dateView.setText(exam.getExamDate());

        // An empty name collapses the whole card (examLayout), leaving no gap in the list.
        String examName=exam.getExamName();
        if(examName.equals(""))
        {
        holder.layout.setVisibility(View.GONE);
        }


    }


    @Override
    public ExamViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //Inflating the layout
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.exam_item, parent, false);
        //Returing the layout
        return new ExamViewHolder(v);
    }

    /**
     * View holder class
     * */
    public class ExamViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout layout;
        public TextView  examNameView, subjectView,classView,dateView;

        public ExamViewHolder(View itemView) {
            super(itemView);

            layout = itemView.findViewById(R.id.examLayout);
            examNameView= itemView.findViewById(R.id.examname);
            subjectView= itemView.findViewById(R.id.examsubject);
            classView= itemView.findViewById(R.id.examclass);
            dateView= itemView.findViewById(R.id.examdate);



        }
    }


}
