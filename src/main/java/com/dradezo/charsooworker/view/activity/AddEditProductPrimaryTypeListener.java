package com.dradezo.charsooworker.view.activity;

import android.view.View;
import android.widget.CompoundButton;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Primary type radio: when checked, it shows the description field and its layout.
 * Unchecking does nothing here; AddEditProductSecondaryTypeListener handles the other type.
 */
public class AddEditProductPrimaryTypeListener implements CompoundButton.OnCheckedChangeListener {
    public final TextInputEditText ettf_desc;
    public final TextInputLayout til_desc;

    public AddEditProductPrimaryTypeListener(AddEditProductActivity addEditProductActivity, TextInputLayout textInputLayout, TextInputEditText textInputEditText) {
        this.til_desc = textInputLayout;
        this.ettf_desc = textInputEditText;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            this.til_desc.setVisibility(View.VISIBLE);
            this.ettf_desc.setVisibility(View.VISIBLE);
        }
    }
}
