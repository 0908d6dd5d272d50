/*
 * Binds Fee entries to rows inflated from the studentfee_item layout, which is read through the
 * same view ids as the fee rows. Each row shows a date and details, then either the amount or,
 * when the amount is exactly "0.00", the entry's status in color #008000. An empty date hides the
 * whole row and an empty deadline hides the deadline line. Since binding changes visibility and
 * color without undoing them, each position is its own view type and holders are not recyclable,
 * so no row inherits another row's state.
 */
package com.mivatia.schoolpts;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class StudentFeeAdapter extends RecyclerView.Adapter<StudentFeeAdapter.StudentFeeViewHolder>{
    private List<Fee> items;
    public StudentFeeAdapter(List<Fee> items, Context mCtx) {
        this.items = items;
    }

    @NonNull
    @Override
    public StudentFeeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.studentfee_item, parent, false);
        return new StudentFeeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StudentFeeViewHolder holder, int position) {
        holder.setIsRecyclable(false);
        Fee item = items.get(position);
        holder.dateView.setText(item.getDate());
        holder.detailsView.setText(item.getDetails());

        String feeamount = item.getAmount();
        // Exact text compare: "0.00" shows the status, while "0" or "0.000" is shown as the
        // amount.
        if (feeamount.equals("0.00")) {
            holder.amountView.setText(item.getStatus());
            // Only this branch sets a color; the other keeps the layout's color, which holds only
            // because holders are never reused.
            holder.amountView.setTextColor(Color.parseColor("#008000"));
        } else {
            holder.amountView.setText(item.getAmount());
        }

        boolean datenull = (item.getDate()).equals("");
        if(datenull){
            holder.layout.setVisibility(View.GONE);
        }
        boolean deadnull = (item.getDeadline()).equals("");
        if(deadnull){
            holder.deadlineView.setVisibility(View.GONE);
        }else{
            holder.deadlineView.setText("Deadline: " + item.getDeadline());
        }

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
    // Return the view type of the item at position for the purposes of view recycling.
    public int getItemViewType(int position) {
        return position;
    }

    public class StudentFeeViewHolder extends RecyclerView.ViewHolder {
        public TextView dateView,detailsView,deadlineView,amountView;
        public LinearLayout layout;

        public StudentFeeViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.feeLayout);
            dateView = (TextView) itemView.findViewById(R.id.feedate);
            detailsView = (TextView) itemView.findViewById(R.id.feedetails);
            deadlineView = (TextView) itemView.findViewById(R.id.feedeadline);
            amountView = (TextView) itemView.findViewById(R.id.feeamount);
        }
    }
}
