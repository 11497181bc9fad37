/*
 * Routes a click to the activity's onBackPressed, so this view acts like the system back button.
 */
package com.dradezo.charsooworker.view.activity;

import android.view.View;

public class InviteBackClickListener implements View.OnClickListener {
    public final InviteActivity activity;

    public InviteBackClickListener(InviteActivity inviteActivity) {
        this.activity = inviteActivity;
    }

    @Override
    public void onClick(View it) {
        this.activity.onBackPressed();
    }
}
