/*
 * Click listener that hands the click to the activity's onBackPressed, so this view leaves the
 * screen the same way the system back action does.
 */
package com.dradezo.charsooworker.view.activity;

import android.view.View;

public class AddEditProductBackClickListener implements View.OnClickListener {
    public final AddEditProductActivity activity;

    public AddEditProductBackClickListener(AddEditProductActivity addEditProductActivity) {
        this.activity = addEditProductActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onBackPressed();
    }
}
