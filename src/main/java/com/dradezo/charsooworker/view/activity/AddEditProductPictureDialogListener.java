/*
 * Forwards each press in the picture dialog to onPictureOptionSelected with the same buttonType, 1
 * to 3, and the chosen item.
 */
package com.dradezo.charsooworker.view.activity;

import com.dradezo.charsooworker.view.dialog.DialogMain;

public class AddEditProductPictureDialogListener implements DialogMain.DialogButtonsClickListener {
    public final AddEditProductActivity activity;

    public AddEditProductPictureDialogListener(AddEditProductActivity addEditProductActivity) {
        this.activity = addEditProductActivity;
    }

    @Override
    public void onButtonClick(int buttonType, int item) {
        switch (buttonType) {
            case 1:
                this.activity.onPictureOptionSelected(1, item);
                return;
            case 2:
                this.activity.onPictureOptionSelected(2, item);
                return;
            case 3:
                this.activity.onPictureOptionSelected(3, item);
                return;
            // Other button types reach no handler, so a new dialog button type needs its own case
            // here.
            default:
                return;
        }
    }
}
