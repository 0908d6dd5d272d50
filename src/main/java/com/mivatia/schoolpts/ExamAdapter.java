/*
 * Binds a list of Exam objects to rows showing name, subject, class and date. Tapping a row starts
 * StudentResultContainer with that exam's name and class. Rows whose exam name is empty are
 * hidden. Each position gets its own view type and holders are marked non-recyclable, so a row's
 * view is never reused for another exam.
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

/**
 * Lists exams; tapping an exam opens its results.
 */
public class ExamAdapter extends RecyclerView.Adapter<ExamAdapter.ExamViewHolder> {
    public class ExamViewHolder extends RecyclerView.ViewHolder {

        /**
         * Row container; it is hidden for unnamed exams and receives the tap.
         */
        public LinearLayout examLayout;

        public TextView examNameView;
        public TextView examSubjectView;
        public TextView examClassView;
        public TextView examDateView;



        public ExamViewHolder(View view) {
            super(view);
            examLayout = (LinearLayout) view.findViewById(R.id.examLayout);
            examNameView = (TextView) view.findViewById(R.id.examname);
            examSubjectView = (TextView) view.findViewById(R.id.examsubject);
            examClassView = (TextView) view.findViewById(R.id.examclass);
            examDateView = (TextView) view.findViewById(R.id.examdate);

        }
    }

    /**
     * Stored by reference, not copied; binding and getItemCount read the caller's list directly.
     */
    private List<Exam> exams;
    private Context context;

    public ExamAdapter(List<Exam> exams, Context context) {
        this.exams = exams;
        this.context = context;
    }

    @Override
    public ExamViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.exam_item, parent, false);

        return new ExamViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ExamViewHolder holder, int position) {

        // Holders never go back to the pool, so the GONE set below cannot carry over to another
        // exam, and no branch restoring visibility is needed.
        holder.setIsRecyclable(false);

        final Exam exam = exams.get(position);

        holder.examNameView.setText(exam.getExamName());
        holder.examSubjectView.setText(exam.getExamSubject());
        holder.examClassView.setText(exam.getExamClass());
        holder.examDateView.setText(exam.getExamDate());

        // Only an exactly empty name hides the row; a name of " " still shows, and a null name
        // makes equals throw NullPointerException.
        if (exam.getExamName().equals("")) {
            holder.examLayout.setVisibility(View.GONE);
        }

        holder.examLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passes the exam name and class under the extra keys "examname" and
                // "studentclass". Because exam is final, the listener captures the exam bound at
                // this position.
                context.startActivity(new Intent(context, StudentResultContainer.class).putExtra("examname", exam.getExamName()).putExtra("studentclass", exam.getExamClass()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return exams.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The position is returned as the view type, so every row has a distinct type and
        // onCreateViewHolder inflates a new holder for each position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id shifts when items before it are inserted or
        // removed.
        return position;
    }
}
