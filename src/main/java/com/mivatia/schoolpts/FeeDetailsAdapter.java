/*
 * Binds a list of FeeDetails to feedetails_item rows showing each student's name, id, class and
 * fee due. Tapping a row opens FeeContainer with that student's five values as extras. A row with
 * an empty student name keeps its position but is collapsed. Each row is kept out of view
 * recycling in two ways: its position is reported as its view type, and its holder is marked
 * non-recyclable, so per-row state such as a collapsed layout stays with its row.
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

public class FeeDetailsAdapter extends RecyclerView.Adapter<FeeDetailsAdapter.FeeViewHolder> {

    private List<FeeDetails> feeList;
    /**
     * Context used to start FeeContainer from a row tap; the fee screen passes its activity here.
     */
    private Context context;

    public class FeeViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView, idView, classView, feeView;
        public LinearLayout layout;

        public FeeViewHolder(View view)
        {
            super(view);
            layout = view.findViewById(R.id.feedetailsLayout);
            nameView = view.findViewById(R.id.studentname);
            idView = view.findViewById(R.id.studentid);
            classView = view.findViewById(R.id.studentclass);
            feeView = view.findViewById(R.id.feedtails);
        }
    }

    public FeeDetailsAdapter(List<FeeDetails> feeList, Context context) {
        this.feeList = feeList;
        this.context =context;
    }

    @Override
    public FeeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.feedetails_item, parent, false);

        return new FeeViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(FeeViewHolder holder, final int position) {
        // Binding only ever sets GONE and never sets VISIBLE again, so a holder must never be
        // rebound to another row; this call guarantees that.
        holder.setIsRecyclable(false);
        final FeeDetails fee = feeList.get(position);
        holder.nameView.setText(fee.getStudentName());
        holder.idView.setText(fee.getStudentId());
        holder.classView.setText(fee.getStudentClass());
        holder.feeView.setText(fee.getFeeDue());

        // The check is on the name only; a row with an id but an empty name is still hidden.
        if(fee.getStudentName().equals(""))
            holder.layout.setVisibility(View.GONE);

        //opens the fee screen for the tapped student
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FeeContainer.class);
                intent.putExtra("studentid", fee.getStudentId());
                intent.putExtra("studentname", fee.getStudentName());
                intent.putExtra("studentclass", fee.getStudentClass());
                // The fee due travels as the same string shown in the row.
                intent.putExtra("feedue", fee.getFeeDue());
                intent.putExtra("studentimg", fee.getStudentImg());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Giving each position its own view type means the pool never hands a holder made for one
        // position to a different position.
        return position;
    }

    @Override
    public int getItemCount() {
        // Counts hidden rows too, since a collapsed row still occupies a position.
        return feeList.size();
    }

}
