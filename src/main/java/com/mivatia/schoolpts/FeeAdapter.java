/*
 * Binds Fee entries to rows of the fee_item layout showing a date, details, an amount or status,
 * and an optional deadline. Each holder finds its views once, and binding fills them by rule: an
 * amount of exactly "0.00" is replaced by the entry's status in color #008000, an empty date hides
 * the whole row and an empty deadline hides the deadline line. Because binding sets visibility and
 * color without resetting them, each position has its own view type and holders are made not
 * recyclable, so these changes stay with the row that caused them.
 */
package com.mivatia.schoolpts;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class FeeAdapter extends RecyclerView.Adapter<FeeAdapter.FeeViewHolder>{
    private List<Fee> fees;
    private SparseBooleanArray mvisibility = new SparseBooleanArray();
    public FeeAdapter(List<Fee> fees, Context mCtx) {
        this.fees = fees;
    }

    @NonNull
    @Override
    public FeeViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fee_item, viewGroup, false);
        return new FeeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FeeViewHolder holder, int position) {
        holder.setIsRecyclable(false);
        Fee fee = fees.get(position);
        holder.dateView.setText(fee.getDate());
        holder.detailsView.setText(fee.getDetails());

        String feeamount = fee.getAmount();
        // Plain string compare: "0.00" shows the status, while "0", "0.0" or "0.001" show the
        // amount text as it is.
        if (feeamount.equals("0.00")) {
            holder.amountView.setText(fee.getStatus());
            holder.amountView.setTextColor(Color.parseColor("#008000"));
        } else {
            holder.amountView.setText(fee.getAmount());
        }

        boolean datenull = (fee.getDate()).equals("");
        if(datenull){
            holder.layout.setVisibility(View.GONE);
        }
        boolean deadnull = (fee.getDeadline()).equals("");
        if(deadnull){
            holder.deadlineView.setVisibility(View.GONE);
        }else{
            // A non-empty deadline follows the prefix, so a deadline of "end of term" reads
            // "Deadline: end of term".
            holder.deadlineView.setText("Deadline: " + fee.getDeadline());
        }

    }


    @Override
    public int getItemCount() {
        return fees.size();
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

    public class FeeViewHolder extends RecyclerView.ViewHolder {
        public TextView dateView,detailsView,deadlineView,amountView;
        public LinearLayout layout;

        public FeeViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.feeLayout);
            dateView = (TextView) itemView.findViewById(R.id.feedate);
            detailsView = (TextView) itemView.findViewById(R.id.feedetails);
            deadlineView = (TextView) itemView.findViewById(R.id.feedeadline);
            amountView = (TextView) itemView.findViewById(R.id.feeamount);
        }
    }
}
