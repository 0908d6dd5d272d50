/*
 * Shows exams in a RecyclerView, one row each with name, subject, class and date, and opens
 * StudentResultClass for the tapped row. Rows whose exam name is empty stay in the count but are
 * hidden.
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

public class ExamResultAdapter2 extends RecyclerView.Adapter<ExamResultAdapter2.ExamViewHolder> {
    /**
     * Used as given; getItemCount reads its size on every call.
     */
    private List<Exam> items;
    /**
     * Used to start the result activity, so it must be able to start activities.
     */
    private Context context;

    public ExamResultAdapter2(List<Exam> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    // Every position gets its own view type, so holders are never shared between rows
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(ExamViewHolder viewHolder, int i) {
        // Together with the per-position view type, a holder is never reused for another row, so a
        // row hidden with GONE never needs making visible again.
        viewHolder.setIsRecyclable(false);
        final Exam exam = items.get(i);
        viewHolder.nameView.setText(exam.getExamName());
        viewHolder.subjectView.setText(exam.getExamSubject());
        viewHolder.classView.setText(exam.getExamClass());
        viewHolder.dateView.setText(exam.getExamDate());
        // An empty name hides the whole row, which still takes a position.
        if(exam.getExamName().equals("")){
            viewHolder.layout.setVisibility(View.GONE);
        }
        viewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The target reads the exam name and class from the "examname" and "studentclass"
                // extras.
                Intent gotoresultclass = new Intent(context, StudentResultClass.class);
                gotoresultclass.putExtra("examname", exam.getExamName());
                gotoresultclass.putExtra("studentclass", exam.getExamClass());
                context.startActivity(gotoresultclass);
            }
        });
    }

    @Override
    public ExamViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.exam_item, viewGroup, false);
        return new ExamViewHolder(view);
    }

    public class ExamViewHolder extends RecyclerView.ViewHolder{
        public TextView nameView;
        public TextView subjectView;
        public TextView classView;
        public TextView dateView;
        public LinearLayout layout;

        public ExamViewHolder(View view) {
            super(view);
            layout = (LinearLayout)view.findViewById(R.id.examLayout);
            nameView = (TextView)view.findViewById(R.id.examname);
            subjectView = (TextView)view.findViewById(R.id.examsubject);
            classView = (TextView)view.findViewById(R.id.examclass);
            dateView = (TextView)view.findViewById(R.id.examdate);

        }
    }
}
