/*
 * Shows exam results, one row per item with subject, maximum marks and scored marks, and hides
 * rows whose subject is empty. Rows are never shared between positions: each position has its own
 * view type, and every bound holder is marked non-recyclable.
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

public class ExamResultAdapter extends RecyclerView.Adapter<ExamResultAdapter.ExamResultViewHolder> {
    private List<ExamResultItem> results;

    /**
     * The context is not stored; rows inflate from the parent's context instead.
     */
    public ExamResultAdapter(List<ExamResultItem> results, Context context) {
        this.results = results;
    }

    // Creates a row holder
    @Override
    public ExamResultAdapter.ExamResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.examresult_item, parent, false);
        return new ExamResultViewHolder(view);
    }

    // Each position is its own view type
    @Override
    public int getItemViewType(int pos) {
        // Returning the position makes every row a distinct type, so a holder created for one
        // position is not handed to another.
        return pos;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // Binds an exam result to its row; rows are not recycled
    @Override
    public void onBindViewHolder(ExamResultAdapter.ExamResultViewHolder holder, int position) {
        // The hide-on-empty rule below is never undone, so marking holders non-recyclable keeps a
        // GONE row from being reused for a visible result.
        holder.setIsRecyclable(false);
        ExamResultItem examResultItem = results.get(position);
        holder.subjectText.setText(examResultItem.getSubject());
        holder.maxMarksText.setText(examResultItem.getMaxMarks());
        holder.scoredMarksText.setText(examResultItem.getScoredMarks());

        // An empty subject hides the whole row; max and scored marks are still set but not shown.
        if(examResultItem.getSubject().equals("")) {
            holder.layout.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    public class ExamResultViewHolder extends RecyclerView.ViewHolder {
        public TextView subjectText;
        public TextView maxMarksText;
        public TextView scoredMarksText;
        public LinearLayout layout;

        public ExamResultViewHolder(View itemView) {
            super(itemView);
            layout = (LinearLayout)itemView.findViewById(R.id.resultitems);
            subjectText = (TextView)itemView.findViewById(R.id.subject);
            maxMarksText = (TextView)itemView.findViewById(R.id.maxmarks);
            scoredMarksText = (TextView)itemView.findViewById(R.id.scoredmarks);
        }
    }
}
