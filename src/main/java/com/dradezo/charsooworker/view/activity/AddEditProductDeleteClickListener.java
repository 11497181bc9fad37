/*
 * Asks for confirmation before deleting a product: each click shows the activity's shared dialog
 * with two answer buttons and installs a listener that deletes the product id captured at
 * construction.
 */
package com.dradezo.charsooworker.view.activity;

import android.view.View;

import com.dradezo.charsooworker.view.dialog.DialogMain;

import java.util.ArrayList;

public class AddEditProductDeleteClickListener implements View.OnClickListener {
    public final String finalId;
    public final AddEditProductActivity activity;

    public AddEditProductDeleteClickListener(AddEditProductActivity addEditProductActivity, String productId) {
        this.activity = addEditProductActivity;
        this.finalId = productId;
    }

    @Override
    public void onClick(View v) {
        ArrayList<String> list = new ArrayList<>();
        list.add("بله");
        list.add("خیر");
        this.activity.dialog.showButtonsDialog("آیا از حذف این محصول اطمینان دارید", false, list);
        // The listener is replaced on every click, so only the latest one reacts to the dialog's
        // buttons.
        this.activity.dialog.listener = new DialogMain.DialogButtonsClickListener() {
            @Override
            public void onButtonClick(int buttonType, int item) {
                switch (buttonType) {
                    case 1:
                        AddEditProductDeleteClickListener.this.activity.deleteProduct(AddEditProductDeleteClickListener.this.finalId);
                    // Case 1 falls through to this return after deleting; every other buttonType
                    // only returns.
                    default:
                        return;
                }
            }
        };
    }
}
