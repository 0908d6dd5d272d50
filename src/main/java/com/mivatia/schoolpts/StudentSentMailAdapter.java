/*
 * Lists a student's sent mails with the inherited adapter, but sets the inherited target after
 * super runs, so a tapped row opens StudentSentMailContainer.
 */
package com.mivatia.schoolpts;

import android.content.Context;

import java.util.List;

// A student's sent mail, opening StudentSentMailContainer
public class StudentSentMailAdapter extends SentEmailAdapter {

    public StudentSentMailAdapter(List<Email> items, Context context) {
        super(items, context);
        target = StudentSentMailContainer.class;
    }
}
