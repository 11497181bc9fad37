/*
 * Checks the product form and passes it to the activity, editProduct in edit mode and addProduct
 * otherwise. The type follows the primary radio button; the name is always required, the price
 * only when adding.
 */
package com.dradezo.charsooworker.view.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputEditText;

public class AddEditProductSaveClickListener implements View.OnClickListener {
    public final RadioButton rbtn_primary;
    public final TextInputEditText ettf_desc;
    public final TextInputEditText ettf_name;
    public final TextInputEditText ettf_price;
    public final String finalId;
    public final AddEditProductActivity activity;

    public AddEditProductSaveClickListener(AddEditProductActivity addEditProductActivity, RadioButton radioButton, TextInputEditText descEdit, TextInputEditText nameEdit, String id, TextInputEditText priceEdit) {
        this.activity = addEditProductActivity;
        this.rbtn_primary = radioButton;
        this.ettf_desc = descEdit;
        this.ettf_name = nameEdit;
        this.finalId = id;
        this.ettf_price = priceEdit;
    }

    @Override
    public void onClick(View v) {
        String type;
        if (this.rbtn_primary.isChecked()) {
            type = "primary_product";
        } else {
            // Cleared before it is read, so a secondary product always goes out with an empty
            // description, even if text was typed while primary was checked.
            this.ettf_desc.setText("");
            type = "secondary_product";
        }
        if (this.ettf_name.getText().toString().trim().isEmpty()) {
            Toast.makeText(this.activity, "نام محصول را به صورت کامل وارد نمایید", Toast.LENGTH_SHORT).show();
        } else if (this.activity.isEditMode) {
            this.activity.editProduct(this.finalId, this.ettf_name.getText().toString().trim(), this.ettf_desc.getText().toString().trim(), type);
        } else if (this.ettf_price.getText().toString().trim().isEmpty()) {
            Toast.makeText(this.activity, "لطفا قیمت محصول را وارد کنید", Toast.LENGTH_SHORT).show();
        } else {
            // Commas are stripped from the price, e.g. "1,250,000" is sent as "1250000"; name and
            // description are trimmed.
            this.activity.addProduct(this.ettf_name.getText().toString().trim(), this.ettf_desc.getText().toString().trim(), this.ettf_price.getText().toString().trim().replace(",", ""), type);
        }
    }
}
