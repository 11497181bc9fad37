package com.dradezo.charsooworker.view.activity;

import com.dradezo.charsooworker.view.dialog.DialogMain;

public class ProfileActivity$42$1 implements DialogMain.DialogButtonsClickListener {
    public final ProfileActivity$42 parent;

    public ProfileActivity$42$1(ProfileActivity$42 parent) {
        this.parent = parent;
    }

    @Override
    public void onButtonClick(int which, int key) {
        // Only button 2 starts upload 2, and every other button index does nothing.
        if (which == 2) {
            ProfileActivity.invokeUploadImage2(this.parent.this$0);
        }
    }
}
