/*
 * Binds a list of AccountItem entries to rows inflated from the account_item layout, putting each
 * entry's date, details and amount into three text views. The holder finds the row's views once
 * when it is created, and binding then only fills them in. An entry whose date is the empty string
 * has its whole row layout hidden. Every position reports its own view type and holders are marked
 * not recyclable, so a row's hidden state never reaches another position.
 */
package com.mivatia.schoolpts;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class AccountAdapter extends RecyclerView.Adapter<AccountAdapter.AccountViewHolder>{
    private List<AccountItem> items;

    public AccountAdapter(List<AccountItem> items, Context mCtx) {
        this.items = items;
    }

    @NonNull
    @Override
    public AccountViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.account_item, viewGroup, false);
        return new AccountViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AccountViewHolder holder, int position) {
        // Binding never sets the layout back to visible, so a holder that was hidden must not be
        // reused for a row that has a date.
        holder.setIsRecyclable(false);
        AccountItem item = items.get(position);
        holder.dateView.setText(item.getDate());
        holder.detailsView.setText(item.getDetails());
        holder.amountView.setText(item.getAmount());

        // Example: an entry with date "" still gets its details and amount set, but its row
        // collapses to nothing.
        boolean datenull = (item.getDate()).equals("");
        if(datenull){
            holder.layout.setVisibility(View.GONE);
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

    public class AccountViewHolder extends RecyclerView.ViewHolder {
        private TextView dateView,detailsView,amountView;
        public LinearLayout layout;

        public AccountViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.expenselayout);
            dateView = (TextView) itemView.findViewById(R.id.expensedate);
            detailsView = (TextView) itemView.findViewById(R.id.expensedetails);
            amountView = (TextView) itemView.findViewById(R.id.expenseamount);
        }
    }
}
