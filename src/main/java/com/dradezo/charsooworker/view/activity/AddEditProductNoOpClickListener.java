/*
 * Click listener whose onClick does nothing; the activity passed to the constructor is not kept.
 */
package com.dradezo.charsooworker.view.activity;

import android.view.View;

public class AddEditProductNoOpClickListener implements View.OnClickListener {
    public AddEditProductNoOpClickListener(AddEditProductActivity addEditProductActivity) {
    }

    @Override
    public void onClick(View v) {
    }
}
