package com.dradezo.charsooworker.view.activity;

import com.dradezo.charsooworker.view.dialog.DialogMain;

public class ProfileActivity$25$1 implements DialogMain.DialogButtonsClickListener {
    public final ProfileActivity$25 parent;

    public ProfileActivity$25$1(ProfileActivity$25 parent) {
        this.parent = parent;
    }

    @Override
    public void onButtonClick(int which, int key) {
        // Only button 2 starts upload 1, and every other button index does nothing.
        if (which == 2) {
            ProfileActivity.invokeUploadImage1(this.parent.this$0);
        }
    }
}
