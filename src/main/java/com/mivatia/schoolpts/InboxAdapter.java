/*
 * Lists Email records as list_item rows. Unread mail is marked in a salmon colour, an attachment
 * sign appears when a file is named, and rows with no subject or sender are hidden. Tapping a row
 * opens MailContainer with the mail's full sender, subject, message and other fields as Intent
 * extras. Each holder finds its views once, and onBindViewHolder then sets text, colour and
 * visibility for the email at that position.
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

public class InboxAdapter extends RecyclerView.Adapter<InboxAdapter.MailViewHolder>  {

    private List<Email> mails;
    private Context context;

    public InboxAdapter(List<Email> mails, Context context){
        super();
        this.mails = mails;
        this.context = context;
    }

    @Override
    public MailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item, parent, false);
        MailViewHolder mailViewHolder = new MailViewHolder(v);
        return mailViewHolder;
    }

    @Override
    public int getItemCount() {
        return mails.size();
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(MailViewHolder holder, int position) {

        // Holders are not reused. The colour, attachment-sign and hidden states below are only
        // ever switched on, so they cannot carry over to a row that should not have them.
        holder.setIsRecyclable(false);

        final Email email = mails.get(position);

        holder.subjectText.setText(email.getHead());
        holder.bodyText.setText(email.getDesc());
        holder.fromText.setText(email.getFrom());
        holder.timeText.setText(email.getTime());

        String attachment = email.getAttachment();
        String newSubject = email.getHead();
        String from = email.getFrom();


          // Highlight unread mails
          if(email.getReadStatus().equals("unread")){

              // Only the exact status string unread gets the colour; any other value keeps the
              // layout's text colour.
              holder.fromText.setTextColor(Color.parseColor("#e9967a"));
              holder.subjectText.setTextColor(Color.parseColor("#e9967a"));
          }

        // Any non-empty attachment name shows the sign; an empty string leaves the sign as
        // list_item sets it.
        if(!attachment.equals("")){

            holder.attachmentIcon.setVisibility(View.VISIBLE);
        }

        // matches("") is true only for the empty string, so a row is hidden when either its
        // subject or its sender is empty. For example, subject "" with sender Office hides the
        // row.
        if (newSubject.matches("") | from.matches("")){

            holder.itemLayout.setVisibility(View.GONE);
        }

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The extras use the getFullFrom, getFullHead and getFullMessage values rather
                // than the texts shown in the row, and add the read status, recipient and server
                // time.
                Intent intent = new Intent(context, MailContainer.class);
                intent.putExtra("newFromId",email.getFullFrom());
                intent.putExtra("newSubject", email.getFullHead());
                intent.putExtra("newTime", email.getTime());
                intent.putExtra("newMsg", email.getFullMessage());
                intent.putExtra("attachment",email.getAttachment());
                intent.putExtra("readstatus",email.getReadStatus());
                intent.putExtra("toid",email.getToId());
                intent.putExtra("servertime",email.getServerTime());
                intent.putExtra("newto",email.getNewTo());

                context.startActivity(intent);
            }
        });

    }
    public class MailViewHolder extends RecyclerView.ViewHolder{
        public TextView subjectText;
        public TextView bodyText;
        public TextView fromText;
        public TextView timeText;

        public LinearLayout itemLayout;
        public TextView attachmentIcon;


        public MailViewHolder(View itemView) {
            super(itemView);
            subjectText = (TextView)itemView.findViewById(R.id.textViewHead);
            bodyText = (TextView)itemView.findViewById(R.id.textViewDesc);
            fromText = (TextView)itemView.findViewById(R.id.textViewFrom);
            timeText = (TextView)itemView.findViewById(R.id.email_time);
            itemLayout = (LinearLayout)itemView.findViewById(R.id.emailLayout);

            attachmentIcon = (TextView)itemView.findViewById(R.id.attachmentsign);

        }

    }

}
