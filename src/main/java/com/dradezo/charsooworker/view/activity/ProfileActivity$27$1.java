package com.dradezo.charsooworker.view.activity;

import com.dradezo.charsooworker.view.dialog.DialogMain;

public class ProfileActivity$27$1 implements DialogMain.DialogButtonsClickListener {
    /**
     * The parent is not stored because this listener never uses it.
     */
    public ProfileActivity$27$1(ProfileActivity$27 parent) {
    }

    // No action for any button
    @Override
    public void onButtonClick(int which, int key) {
    }
}
