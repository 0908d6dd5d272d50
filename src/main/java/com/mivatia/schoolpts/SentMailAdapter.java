/*
 * Reuses SentEmailAdapter unchanged, except that its target is set after the super call to
 * SentMailContainer, the screen its rows open.
 */
package com.mivatia.schoolpts;

import android.content.Context;

import java.util.List;

// The principal's sent mail, opening SentMailContainer
public class SentMailAdapter extends SentEmailAdapter {

    public SentMailAdapter(List<Email> items, Context context) {
        super(items, context);
        target = SentMailContainer.class;
    }
}
