/*
 * Binds Email items into list_item rows. onCreateViewHolder inflates a row, and MailViewHolder
 * looks up its views once. onBindViewHolder fills the short texts, colors unread messages, shows
 * an attachment marker, hides rows whose subject or sender is empty, and wires a click that opens
 * ParentMailContainer with the message fields as extras. The constructor stores the caller's list
 * itself, so rows show whatever that list holds at bind time.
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

public class MailAdapter extends RecyclerView.Adapter<MailAdapter.MailViewHolder> {

    private List<Email> items;
    private Context context;

    public MailAdapter(List<Email> items, Context context) {
        this.items = items;
        this.context=context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(MailViewHolder mailViewHolder, int i) {
        // Binding only ever sets the accent color, VISIBLE or GONE, and never resets them. Turning
        // off recycling keeps a reused row from carrying the previous email's color or visibility.
        mailViewHolder.setIsRecyclable(false);

        final Email email = items.get(i);
        mailViewHolder.headingView.setText(email.getHead());
        mailViewHolder.descriptionView.setText(email.getDesc());
        mailViewHolder.fromView.setText(email.getFrom());
        mailViewHolder.timeView.setText(email.getTime());

        final String attachmentString = email.getAttachment();
        String newSubject = email.getHead();
        String newFrom = email.getFrom();

        // Only the exact value "unread" gets the accent color; any other status keeps the layout's
        // default text color.
        if(email.getReadStatus().equals("unread")){
            mailViewHolder.fromView.setTextColor(Color.parseColor("#e9967a"));
            mailViewHolder.headingView.setTextColor(Color.parseColor("#e9967a"));
        }
        // An empty attachment string means no attachment; any other value shows the marker.
        if(!attachmentString.equals("")){
            mailViewHolder.attachmentIcon.setVisibility(View.VISIBLE);
        }

        // hide the message when its subject or sender is empty

        if(newSubject.matches("") | newFrom.matches("")){
            // matches("") is true only for the empty string, so a subject of spaces still shows.
            // The non-short-circuit | evaluates both checks.
            mailViewHolder.emailLayout.setVisibility(View.GONE);
        }

        // The click sends getFullFrom, getFullHead and getFullMessage rather than the getters
        // bound to the row's text views. It also sends fields the row never shows, such as toid
        // and servertime.
        mailViewHolder.emailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,ParentMailContainer.class);
                intent.putExtra("newFromId", email.getFullFrom());
                intent.putExtra("newSubject", email.getFullHead());
                intent.putExtra("newTime", email.getTime());
                intent.putExtra("newMsg", email.getFullMessage());
                intent.putExtra("attachment",  email.getAttachment());
                intent.putExtra("readstatus",  email.getReadStatus());
                intent.putExtra("toid",  email.getToId());
                intent.putExtra("servertime",  email.getServerTime());
                intent.putExtra("newto",  email.getNewTo());
                context.startActivity(intent);
            }
        });

    }

    @Override
    public MailViewHolder onCreateViewHolder(ViewGroup parent, int i) {

        View mView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item, parent, false);


        return new MailViewHolder(mView);

    }

    /**
     * Inner class, so each holder keeps a reference to the adapter instance. It caches the six
     * views so that binding does not repeat findViewById. The attachment marker is a TextView.
     */
    public class MailViewHolder extends RecyclerView.ViewHolder {

        public TextView headingView,descriptionView,fromView,timeView,attachmentIcon;
        public LinearLayout emailLayout;

        public MailViewHolder(View view) {
            super(view);
            headingView = (TextView) view.findViewById(R.id.textViewHead);
            descriptionView = (TextView) view.findViewById(R.id.textViewDesc);
            fromView = (TextView) view.findViewById(R.id.textViewFrom);
            timeView = (TextView) view.findViewById(R.id.email_time);
            emailLayout = (LinearLayout) view.findViewById(R.id.emailLayout);
            attachmentIcon = (TextView) view.findViewById(R.id.attachmentsign);
        }
    }
}
