/*
 * Shows sent emails as sent_item rows with subject, short description, time, recipient and an
 * attachment marker. Tapping a row opens TeacherSentMailContainer with the email's full details.
 * Rows whose subject or sender is empty are collapsed. Every holder is marked non-recyclable, so
 * visibility changes made while binding stay with the row they were made for.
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

public class SentMailAdapter2 extends RecyclerView.Adapter<SentMailAdapter2.SentMailViewHolder> {

    private List<Email> emailList;
    private Context context;


    public class SentMailViewHolder extends RecyclerView.ViewHolder {
        public TextView headView, descView, timeView, attachmentIcon, toView;
        public LinearLayout emailLayout;

        public SentMailViewHolder(View view) {
            super(view);

            headView = view.findViewById(R.id.textViewHead);
            descView = view.findViewById(R.id.textViewDesc);
            TextView textViewFrom = view.findViewById(R.id.textViewFrom);
            timeView = view.findViewById(R.id.email_time);
            emailLayout = view.findViewById(R.id.emailLayout);
            attachmentIcon = view.findViewById(R.id.attachmentsign);
            toView = view.findViewById(R.id.textViewTo);
        }

    }

    public SentMailAdapter2(List<Email> emailList, Context context) {
        this.emailList = emailList;
        this.context = context;
    }

    @Override
    public SentMailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sent_item, parent, false);

        return new SentMailViewHolder(itemView);
    }


    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(SentMailViewHolder holder, final int position) {
        // Binding only ever turns the attachment marker on and the row off, so a reused holder
        // would keep those states; disabling recycling prevents that.
        holder.setIsRecyclable(false);
        final Email email = emailList.get(position);
        holder.headView.setText(email.getFullHead());
        // The row shows the short description, while the tap passes the full message on.
        holder.descView.setText(email.getDesc());
        holder.timeView.setText(email.getTime());
        holder.toView.setText(email.getNewTo());
        String attachment = email.getAttachment();
        String subject = email.getFullHead();
        String from = email.getFrom();
        String readStatus = email.getReadStatus();

        // Any non-empty attachment string, such as a file name, shows the marker.
        if(!attachment.equals(""))
            holder.attachmentIcon.setVisibility(View.VISIBLE);

        // matches("") is a regex test that is true only for the empty string. The single |
        // evaluates both sides, and either being empty hides the row.
        if(subject.matches("") | from.matches(""))
            holder.emailLayout.setVisibility(View.GONE);

        holder.emailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extra keys must match what TeacherSentMailContainer reads, or it gets null
                // for that value.
                Intent intent = new Intent(context, TeacherSentMailContainer.class);
                intent.putExtra("newFromId", email.getFullFrom());
                intent.putExtra("newSubject", email.getFullHead());
                intent.putExtra("newTime", email.getTime());
                intent.putExtra("newMsg", email.getFullMessage());
                intent.putExtra("attachment", email.getAttachment());
                intent.putExtra("readstatus", email.getReadStatus());
                intent.putExtra("toid", email.getToId());
                intent.putExtra("servertime", email.getServerTime());
                intent.putExtra("newto", email.getNewTo());
                context.startActivity(intent);
            }
        });


    }

    @Override
    public int getItemCount() {
        return emailList.size();
    }

}
