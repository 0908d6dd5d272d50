/*
 * Binds ExamResultItem values to result_item rows showing exam name, student id, subject, student
 * name, class, and marks as scored over maximum. A row whose student id is empty is collapsed.
 * Each position is reported as its own view type, so a holder is reused only for the position it
 * was created for.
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

public class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.ExamResultViewHolder> {

    private List<ExamResultItem> resultList;

    public class ExamResultViewHolder extends RecyclerView.ViewHolder {
        public TextView examNameView, studentIdView, subjectView, studentNameView, studentClassView, marksView;
        public LinearLayout resultsLayout;

        public ExamResultViewHolder(View view)
        {
            super(view);
            examNameView = view.findViewById(R.id.examname);
            studentIdView = view.findViewById(R.id.studentid);
            subjectView = view.findViewById(R.id.subject);
            studentNameView = view.findViewById(R.id.studentname);
            studentClassView = view.findViewById(R.id.studentclass);
            marksView = view.findViewById(R.id.marks);
            resultsLayout = view.findViewById(R.id.resultitems);
        }
    }

    public ResultAdapter(List<ExamResultItem> resultList, Context context) {
        this.resultList = resultList;
    }

    @Override
    public ExamResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.result_item, parent, false);

        return new ExamResultViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(ExamResultViewHolder holder, final int position) {
        final ExamResultItem result = resultList.get(position);
        holder.examNameView.setText(result.getExamName());
        holder.studentIdView.setText(result.getStudentId());
        holder.subjectView.setText(result.getSubject());
        holder.studentNameView.setText(result.getStudentName());
        holder.studentClassView.setText(result.getStudentClass());
        // The concatenation makes a string even if the marks are numbers, so setText shows text
        // rather than treating a number as a resource id; for example 42 and 50 give "42/50".
        holder.marksView.setText(result.getScoredMarks() + "/" + result.getMaxMarks());

        // Holders here stay recyclable, so the GONE state stays with its row only because of the
        // per-position view type below.
        if(result.getStudentId().equals(""))
            holder.resultsLayout.setVisibility(View.GONE);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // With the view type equal to the position, the pool keeps a separate slot per row.
        return position;
    }

    @Override
    public int getItemCount() {
        // Includes rows hidden for an empty student id.
        return resultList.size();
    }
}
