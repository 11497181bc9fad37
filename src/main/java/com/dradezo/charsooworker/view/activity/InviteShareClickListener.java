/*
 * Opens a share sheet. The click builds a send intent carrying plain text and wraps it in a
 * chooser, so the user picks the receiving app each time.
 */
package com.dradezo.charsooworker.view.activity;

import android.content.Intent;
import android.view.View;

public class InviteShareClickListener implements View.OnClickListener {
    public final InviteActivity activity;

    public InviteShareClickListener(InviteActivity inviteActivity) {
        this.activity = inviteActivity;
    }

    @Override
    public void onClick(View it) {
        Intent sendIntent = new Intent();
        // These literal strings are the values of Intent.ACTION_SEND and Intent.EXTRA_TEXT.
        sendIntent.setAction("android.intent.action.SEND");
        sendIntent.setType("text/plain");
        sendIntent.putExtra("android.intent.extra.TEXT", "\u0628\u0627 \u0646\u0635\u0628 \u0686\u0647\u0627\u0631\u0633\u0648 \u0645\u06cc \u062a\u0648\u0646\u06cc \u0647\u0631 \u0648\u0642\u062a \u0648 \u0632\u0645\u0627\u0646 \u06a9\u0647 \u062e\u0648\u0627\u0633\u062a\u06cc \u0628\u0631\u06cc \u0633\u0631 \u06a9\u0627\u0631");
        // The second createChooser argument becomes the chooser's title.
        this.activity.startActivity(Intent.createChooser(sendIntent, "\u0627\u0631\u0633\u0627\u0644 \u0627\u0632 \u0637\u0631\u06cc\u0642"));
    }
}
