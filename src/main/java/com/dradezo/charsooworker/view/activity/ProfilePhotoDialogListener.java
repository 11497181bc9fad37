/*
 * Forwards a photo dialog's button clicks to the profile activity, passing the button number and
 * key unchanged to ProfileActivity.invokeHandlePhotoAction.
 */
package com.dradezo.charsooworker.view.activity;

import com.dradezo.charsooworker.view.dialog.DialogMain;

public class ProfilePhotoDialogListener implements DialogMain.DialogButtonsClickListener {
    public final ProfileActivity activity;

    public ProfilePhotoDialogListener(ProfileActivity activity) {
        this.activity = activity;
    }

    /**
     * If this listener is set on DialogMain's picture dialogs, 1, 2 and 3 mean camera, gallery and
     * remove with the item id as key, while the server-picture codes 22 and 23 fall outside the
     * switch and are dropped.
     */
    @Override
    public void onButtonClick(int which, int key) {
        // Buttons 1 to 3 pass their index and key straight through. Any other index is ignored.
        switch (which) {
            case 1:
                ProfileActivity.invokeHandlePhotoAction(this.activity, 1, key);
                break;
            case 2:
                ProfileActivity.invokeHandlePhotoAction(this.activity, 2, key);
                break;
            case 3:
                ProfileActivity.invokeHandlePhotoAction(this.activity, 3, key);
        }

    }
}
