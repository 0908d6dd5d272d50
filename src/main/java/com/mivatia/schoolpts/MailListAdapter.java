/*
 * binds received mail to list rows. Each Email gives a heading, description, sender and time;
 * unread mail is tinted, an attachment marker appears when there is one, and rows with an empty
 * heading or sender are hidden. A tap on a row opens StudentMailContainer with the mail's fields
 * as intent extras.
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

public class MailListAdapter extends RecyclerView.Adapter<MailListAdapter.MailViewHolder>{
    private Context context;

    /**
     * the constructor stores the list it is given, and binding and getItemCount read that list
     * directly
     */
    private List<Email> items;

    public MailListAdapter(List<Email> items,Context context){
        this.items = items;
        this.context=context;
    }

    @Override
    public MailViewHolder onCreateViewHolder(ViewGroup p, int i) {
        View v = LayoutInflater.from(p.getContext()).inflate(R.layout.list_item, p,false);
        return new MailViewHolder(v);
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void onBindViewHolder(MailViewHolder h, int i) {
        // the branches below only set colour and visibility and never reset them, so holders are
        // kept out of recycling and each row gets a fresh one
        h.setIsRecyclable(false);
        final Email email =items.get(i);
        h.headView.setText(email.getHead());
        h.descView.setText(email.getDesc());
        h.fromView.setText(email.getFrom());
        h.timeView.setText(email.getTime());
        String readStatus=email.getReadStatus();
        String attachment=email.getAttachment();
        String head=email.getHead();
        String from=email.getFrom();
        // an exact, case-sensitive match on "unread"; any other status keeps the layout's default
        // colours
        if(readStatus.equals("unread")){
            h.fromView.setTextColor(Color.parseColor("#e9967a"));
            h.headView.setTextColor(Color.parseColor("#e9967a"));
        }
        // any non-empty value shows the marker; "" leaves it as the layout sets it
        if(!attachment.equals("")){
            h.attachmentIcon.setVisibility(View.VISIBLE);
        }
        // matches("") is true only for an empty string, so a row with no heading or no sender is
        // hidden but is still counted by getItemCount
        if(head.matches("")|from.matches("")){
            h.emailLayout.setVisibility(View.GONE);
        }
        h.emailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // the extras carry the full sender, heading and message getters rather than the
                // ones shown in the row; these keys are what the opened screen receives
                Intent i=new Intent(context,StudentMailContainer.class);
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

    public class MailViewHolder extends RecyclerView.ViewHolder  {

        public TextView headView;
        public TextView descView;
        public TextView fromView;
        public TextView timeView;
        public LinearLayout emailLayout;
        public TextView attachmentIcon;

        public MailViewHolder(View view) {
            super(view);
            headView = (TextView) view.findViewById(R.id.textViewHead);
            descView = (TextView) view.findViewById(R.id.textViewDesc);
            fromView= (TextView) view.findViewById(R.id.textViewFrom);
            timeView=(TextView)view.findViewById(R.id.email_time);
            emailLayout= (LinearLayout) view.findViewById(R.id.emailLayout);
            attachmentIcon=(TextView)view.findViewById(R.id.attachmentsign);

        }



    }


}
