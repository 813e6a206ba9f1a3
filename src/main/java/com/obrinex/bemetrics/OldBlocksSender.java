/*
 * Passes a list of stored block ids to the SessionSender obtained at construction.
 */
package com.obrinex.bemetrics;

import android.content.Context;

import java.util.List;

class OldBlocksSender {

    private String currentBlockId;
    private SessionSender sessionSender;

    final static String TAG = "bemetrics-obs";

    public OldBlocksSender(Context context, String currentBlockId) {
        this.currentBlockId = currentBlockId;
        // The application context is used rather than the caller's context.
        this.sessionSender = SessionSender.getInstance(context.getApplicationContext());
    }

    public void send(List<String> storedBlockIds) {
        sessionSender.send(storedBlockIds);
    }

}
