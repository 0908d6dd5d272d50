/*
 * binds sent mail to list rows. Each Email gives a heading, description, time and recipient; an
 * attachment marker shows when there is one, and the row is hidden when its heading or sender is
 * empty. A tap opens the screen held in target, with the mail's fields as intent extras under the
 * same keys that MailListAdapter uses.
 */
package com.mivatia.schoolpts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class SentEmailAdapter extends RecyclerView.Adapter<SentEmailAdapter.SentEmailViewHolder>{
    private Context context;

    private List<Email> items;
    // the screen a tapped mail opens
    Class<?> target = ParentSentMailContainer.class;

    /**
     * the list is stored as given, so each row shows the entry as it is when bound
     */
    public SentEmailAdapter(List<Email> items,Context context){
        this.items = items;
        this.context=context;
    }

    @Override
    public SentEmailViewHolder onCreateViewHolder(ViewGroup p, int i) {
        View v = LayoutInflater.from(p.getContext()).inflate(R.layout.sent_item, p,false);
        return new SentEmailViewHolder(v);
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void onBindViewHolder(SentEmailViewHolder h, int i) {
        // rows set visibility without resetting it, so holders are not recycled and each bound row
        // starts from the layout defaults
        h.setIsRecyclable(false);
        final Email email =items.get(i);
        h.headView.setText(email.getHead());
        h.descView.setText(email.getDesc());
        h.timeView.setText(email.getTime());
        // the recipient from getNewTo takes the place where the received list shows the sender
        h.toView.setText(email.getNewTo());
        String attachment=email.getAttachment();
        String head=email.getHead();
        // the sender is not displayed; it is read only for the hiding check below
        String from=email.getFrom();
        if(!attachment.equals("")){
            h.attachmentIcon.setVisibility(View.VISIBLE);
        }
        // true only for empty strings; a hidden row still counts in getItemCount
        if(head.matches("")|from.matches("")){
            h.emailLayout.setVisibility(View.GONE);
        }
        h.emailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // target is read at tap time, so assigning another screen class before a tap
                // changes where the row leads
                Intent i=new Intent(context,target);
                i.putExtra("newFromId",email.getFullFrom());
                i.putExtra("newSubject",email.getFullHead());
                i.putExtra("newTime",email.getTime());
                i.putExtra("newMsg",email.getFullMessage());
                i.putExtra("attachment", email.getAttachment());
                i.putExtra("readstatus",email.getReadStatus());
                i.putExtra("toid", email.getToId());
                i.putExtra("servertime", email.getServerTime());
                i.putExtra("newto",email.getNewTo());
                context.startActivity(i);

            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class SentEmailViewHolder extends RecyclerView.ViewHolder  {

        public TextView headView;
        public TextView descView;
        public TextView timeView;
        public LinearLayout emailLayout;
        public TextView attachmentIcon;
        public TextView toView;

        public SentEmailViewHolder(View view) {
            super(view);
            headView = (TextView) view.findViewById(R.id.textViewHead);
            descView = (TextView) view.findViewById(R.id.textViewDesc);
            TextView fromView= (TextView) view.findViewById(R.id.textViewFrom);
            timeView=(TextView)view.findViewById(R.id.email_time);
            emailLayout= (LinearLayout) view.findViewById(R.id.emailLayout);
            attachmentIcon=(TextView)view.findViewById(R.id.attachmentsign);
            toView=(TextView)view.findViewById(R.id.textViewTo);

        }



    }


}
