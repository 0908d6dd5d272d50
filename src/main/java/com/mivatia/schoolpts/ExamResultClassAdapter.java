/*
 * Lists a class's exam results with one row per ExamResultItem, showing student name, id, class
 * and a marks line. Tapping a row opens StudentResultReport for that student and exam. Every
 * holder is flagged non-recyclable and each position has its own view type, so rows are never
 * reused across positions.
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

public class ExamResultClassAdapter extends RecyclerView.Adapter<ExamResultClassAdapter.ExamResultViewHolder>
{
    /**
     * Read by position on every bind; the adapter never modifies it.
     */
    private List<ExamResultItem> items;

    public ExamResultClassAdapter(List<ExamResultItem> items , Context context)
    {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final ExamResultViewHolder holder, int position)
    {

        // Stops this holder from being recycled, so the views set below are not reused for another
        // item.
        holder.setIsRecyclable(false);
        final ExamResultItem examResult = items.get(position);

        holder.nameText.setText(examResult.getStudentName());
        holder.idText.setText(examResult.getStudentId());
        holder.classText.setText(examResult.getStudentClass());
        // The marks line is "scored/max" with the percentage beneath it; for example scored "45",
        // max "50" and percentage "90" show "45/50" and then "(90%)".
        holder.marksText.setText(examResult.getScoredMarks()+"/"+examResult.getMaxMarks()+"\n("+examResult.getPercentage()+"%)");

        // An empty student name hides the clickable layout, which leaves no way to open a report
        // for that row; the name must be non-null.
        if (examResult.getStudentName().equals(""))
        {
            holder.itemsLayout.setVisibility(View.GONE);
        }

        holder.itemsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The Intent is built from the clicked view's context, so this adapter keeps no
                // context of its own.
                Intent intent = new Intent(v.getContext(),StudentResultReport.class);
                intent.putExtra("studentid",examResult.getStudentId());
                intent.putExtra("studentname",examResult.getStudentName());
                intent.putExtra("studentclass",examResult.getStudentClass());
                intent.putExtra("examname",examResult.getExamName());
                v.getContext().startActivity(intent);
            }
        });


    }


    @Override
    public ExamResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.exam_resultclass, parent, false);
        return new ExamResultViewHolder(view);
    }


    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Using the position as the view type gives each row its own type.
        return position;
    }

    public class ExamResultViewHolder extends RecyclerView.ViewHolder
    {
        public TextView nameText, classText, idText,marksText;
        public LinearLayout itemsLayout;


        public ExamResultViewHolder(View itemView)
        {
            super(itemView);
            itemsLayout = itemView.findViewById(R.id.resultitems);
            nameText = itemView.findViewById(R.id.studentname);
            idText = itemView.findViewById(R.id.studentid);
            classText = itemView.findViewById(R.id.studentclass);
            marksText = itemView.findViewById(R.id.scoredmarks);

        }
    }

}
