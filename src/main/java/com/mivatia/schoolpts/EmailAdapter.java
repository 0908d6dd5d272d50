/*
 * Lists Email records as list_item cards showing the heading, description, sender and time. Unread
 * messages get their sender and heading tinted, and an attachment marker appears when the
 * attachment value is non-empty. Cards with an empty heading or sender are hidden. Tapping a card
 * opens TeacherMailContainer with the message fields as extras.
 */
package com.mivatia.schoolpts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class EmailAdapter extends RecyclerView.Adapter<EmailAdapter.MailViewHolder> {


    private Context context;
    private List<Email> mails;

      public EmailAdapter(List<Email> mails, Context context) {

        this.mails = mails;
        this.context = context;
    }





    @Override
    public int getItemCount() {
        return mails.size();
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void onBindViewHolder(final MailViewHolder holder, int position ) {

      // Holders are never recycled, so the tint, marker and GONE state set below stay with this
      // row instead of leaking into others.
      holder.setIsRecyclable(false);
        final Email email = mails.get(position);

        //Showing data on the views
        holder.headView.setText(email.getHead());
        holder.descView.setText(email.getDesc());
        holder.fromView.setText(email.getFrom());
        holder.timeView.setText(email.getTime());
         final String attachmentsign=email.getAttachment();
        final String head=email.getHead();
        final String from=email.getFrom();
         // Only the exact value "unread" changes the color; any other status keeps the layout's
         // default.
         if(email.getReadStatus().equals("unread")){
             holder.fromView.setTextColor(Color.parseColor("#e9967a"));
             holder.headView.setTextColor(Color.parseColor("#e9967a"));
         }
         // An empty attachment value keeps the marker at its layout default; any other value shows
         // it.
         if(!attachmentsign.equals("")){
            holder.attachmentView.setVisibility(View.VISIBLE);
    }
    // matches("") is true only for the empty string, and the non-short-circuit | evaluates both
    // sides, so both values must be non-null.
    if(head.matches("")|from.matches("")){
            holder.mailLayout.setVisibility(View.GONE);
    }

    // The card stays clickable even when hidden, but a GONE view cannot be tapped.
    holder.mailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Each extra key pairs with one email accessor; the receiving screen must read
               // these exact keys.
               Intent intent = new Intent(context,TeacherMailContainer.class);
                intent.putExtra("newFromId",email.getFullFrom());
                intent.putExtra("newSubject",email.getFullHead());
                intent.putExtra("newTime",email.getTime());
                intent.putExtra("newMsg",email.getFullMessage());
                intent.putExtra("attachment",email.getAttachment());
                intent.putExtra("readstatus", email.getReadStatus());
                intent.putExtra("toid", email.getToId());
                intent.putExtra("servertime", email.getServerTime());
                intent.putExtra("newto", email.getNewTo());
                context.startActivity(intent);
            }
        });


    }


    @Override
    public MailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //Inflating the layout
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false);
        //Returing the layout
        return new MailViewHolder(v);
    }

    /**
     * View holder class
     * */
    public class MailViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout mailLayout;
        public TextView headView, descView,fromView;
        public TextView timeView,attachmentView;

        public MailViewHolder(View itemView) {
            super(itemView);

            headView = (TextView) itemView.findViewById(R.id.textViewHead);
            descView = (TextView) itemView.findViewById(R.id.textViewDesc);
            fromView= itemView.findViewById(R.id.textViewFrom);
            timeView = itemView.findViewById(R.id.email_time);
            mailLayout = (LinearLayout) itemView.findViewById(R.id.emailLayout);
            attachmentView = (TextView) itemView.findViewById(R.id.attachmentsign);

        }
    }


}
