package com.dradezo.charsooworker.view.activity;

import com.dradezo.charsooworker.view.dialog.DialogMain;

public class ProfileActivity$24$1 implements DialogMain.DialogButtonsClickListener {
    public final ProfileActivity$24 parent;

    public ProfileActivity$24$1(ProfileActivity$24 parent) {
        this.parent = parent;
    }

    @Override
    public void onButtonClick(int which, int key) {
        // Only button 2 saves the profile, and every other button index does nothing.
        if (which == 2) {
            ProfileActivity.invokeSaveProfile(this.parent.this$0);
        }
    }
}
