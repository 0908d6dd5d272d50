/*
 * Lists salary entries with paid text, date, status and amount. The amount is coloured green for
 * paid entries, and entries with an empty amount are hidden. Each position gets its own view type
 * and bound holders are marked non-recyclable, so styling set on one row never carries to another.
 */
package com.mivatia.schoolpts;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class SalaryAdapter extends RecyclerView.Adapter<SalaryAdapter.SalaryViewHolder> {
    private List<SalaryItem> salaries;

    /**
     * The context is not stored; rows inflate from the parent's context.
     */
    public SalaryAdapter(List<SalaryItem> salaries, Context context) {
        this.salaries = salaries;
    }

    // Creates a row holder
    @Override
    public SalaryAdapter.SalaryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.salary_item, parent, false);
        return new SalaryViewHolder(view);
    }

    // Each position is its own view type
    @Override
    public int getItemViewType(int pos) {
        // Unique type per position, so RecyclerView never pools a holder from one entry for a
        // different one.
        return pos;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // Binds a salary entry to its row; rows are not recycled
    @Override
    public void onBindViewHolder(SalaryAdapter.SalaryViewHolder holder, int position) {
        // The green colour and GONE visibility below are set but never reset, so a reused holder
        // would carry them to another entry.
        holder.setIsRecyclable(false);
        SalaryItem salaryItem = salaries.get(position);
        holder.paidText.setText(salaryItem.getPaid());
        holder.dateText.setText("Salary Dt: " + salaryItem.getSalaryDate());
        holder.statusText.setText("Status: " + salaryItem.getStatus());
        holder.amountText.setText(salaryItem.getAmount());
        // Exact, case-sensitive match: a status of "Paid" or "PAID" keeps the default colour.
        if(salaryItem.getStatus().equals("paid")) {
            holder.amountText.setTextColor(Color.parseColor("#008000"));
        }

        // An empty amount hides the row even when the paid, date and status texts are filled.
        if(salaryItem.getAmount().equals("")) {
            holder.layout.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return salaries.size();
    }

    public class SalaryViewHolder extends RecyclerView.ViewHolder {
        public TextView paidText;
        public TextView dateText;
        public TextView statusText;
        public TextView amountText;
        public LinearLayout layout;

        public SalaryViewHolder(View itemView) {
            super(itemView);
            layout = (LinearLayout)itemView.findViewById(R.id.salaryLayout);
            paidText = (TextView)itemView.findViewById(R.id.salarypaid);
            dateText = (TextView)itemView.findViewById(R.id.salarydate);
            statusText = (TextView)itemView.findViewById(R.id.salarystatus);
            amountText = (TextView)itemView.findViewById(R.id.salaryamount);
        }
    }
}
