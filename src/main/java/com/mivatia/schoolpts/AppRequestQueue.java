package com.mivatia.schoolpts;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

// The app's one request queue, started at its first use: every screen sends through it, so that no screen or request
// leaves a queue of its own with its dispatcher threads running
public class AppRequestQueue {
    private static RequestQueue queue;

    public static synchronized RequestQueue get(Context context) {
        if (queue == null) {
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return queue;
    }
}
