/*
 * Puts the profile's madarek section into edit mode on click. It sets the activity's madarek flag
 * to false, hides the edit button and shows the shared save button. It then shows order images 1
 * to 6 and hides 20, 21 and 23 to 26. Only the six shown images get the selector_profile_edittext
 * background, and order image 22 is left as it is.
 */
package com.dradezo.charsooworker.view.activity;

import android.view.View;

import com.dradezo.charsooworker.R;

public class ProfileEditMadarekClickListener implements View.OnClickListener {
    public final ProfileActivity activity;

    public ProfileEditMadarekClickListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Unlike the personal and contact listeners, which set their flags to true, this one
        // passes false.
        ProfileActivity.setMadarekFlag(this.activity, false);
        // GONE collapses the edit button. Personal and contact editing leave theirs INVISIBLE
        // instead.
        ProfileActivity.getEditMadarekButton(this.activity).setVisibility(View.GONE);
        ProfileActivity.getSaveButton(this.activity).setVisibility(View.VISIBLE);
        // Each of images 1 to 6 is made visible here and restyled below, so an image added to this
        // set needs both a visibility line and a background line.
        ProfileActivity.getOrderImage1(this.activity).setVisibility(View.VISIBLE);
        ProfileActivity.getOrderImage2(this.activity).setVisibility(View.VISIBLE);
        ProfileActivity.getOrderImage3(this.activity).setVisibility(View.VISIBLE);
        ProfileActivity.getOrderImage4(this.activity).setVisibility(View.VISIBLE);
        ProfileActivity.getOrderImage5(this.activity).setVisibility(View.VISIBLE);
        ProfileActivity.getOrderImage6(this.activity).setVisibility(View.VISIBLE);
        ProfileActivity.getOrderImage21(this.activity).setVisibility(View.GONE);
        ProfileActivity.getOrderImage20(this.activity).setVisibility(View.GONE);
        ProfileActivity.getOrderImage23(this.activity).setVisibility(View.GONE);
        ProfileActivity.getOrderImage24(this.activity).setVisibility(View.GONE);
        ProfileActivity.getOrderImage25(this.activity).setVisibility(View.GONE);
        ProfileActivity.getOrderImage26(this.activity).setVisibility(View.GONE);
        ProfileActivity.getOrderImage1(this.activity).setBackgroundResource(R.drawable.selector_profile_edittext);
        ProfileActivity.getOrderImage2(this.activity).setBackgroundResource(R.drawable.selector_profile_edittext);
        ProfileActivity.getOrderImage3(this.activity).setBackgroundResource(R.drawable.selector_profile_edittext);
        ProfileActivity.getOrderImage4(this.activity).setBackgroundResource(R.drawable.selector_profile_edittext);
        ProfileActivity.getOrderImage5(this.activity).setBackgroundResource(R.drawable.selector_profile_edittext);
        ProfileActivity.getOrderImage6(this.activity).setBackgroundResource(R.drawable.selector_profile_edittext);
    }
}
