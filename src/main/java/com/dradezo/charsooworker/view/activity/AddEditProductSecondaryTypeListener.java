package com.dradezo.charsooworker.view.activity;

import android.view.View;
import android.widget.CompoundButton;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Secondary type radio: when checked, it hides the description field and its layout
 * (GONE), so they also take no space.
 */
public class AddEditProductSecondaryTypeListener implements CompoundButton.OnCheckedChangeListener {
    public final TextInputEditText ettf_desc;
    public final TextInputLayout til_desc;

    public AddEditProductSecondaryTypeListener(AddEditProductActivity addEditProductActivity, TextInputLayout textInputLayout, TextInputEditText textInputEditText) {
        this.til_desc = textInputLayout;
        this.ettf_desc = textInputEditText;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            this.til_desc.setVisibility(View.GONE);
            this.ettf_desc.setVisibility(View.GONE);
        }
    }
}
