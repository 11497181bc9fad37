package com.dradezo.charsooworker.view.activity;

import android.view.View;

/**
 * Does nothing on click; the view keeps only the last listener set on it.
 */
public class AddEditProductActivity$2 implements View.OnClickListener {
    public AddEditProductActivity$2(AddEditProductActivity addEditProductActivity) {
    }

    @Override
    public void onClick(View v) {
    }
}
