/*
 * Puts the profile's contact section into edit mode on click. It sets the activity's
 * contact-editing flag, hides the edit button and the profileAC_tamasbox_block layout, shows the
 * shared save button and gives the five contact fields the selector_profile_edittext background.
 */
package com.dradezo.charsooworker.view.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.dradezo.charsooworker.R;

public class ProfileEditContactClickListener implements View.OnClickListener {
    public final ProfileActivity activity;

    public ProfileEditContactClickListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The flag is set before any view changes, and nothing in this listener sets it back to
        // false.
        ProfileActivity.setContactEditing(this.activity, true);
        // INVISIBLE keeps the button's space in the layout, while the block below is removed with
        // GONE.
        ProfileActivity.getEditContactButton(this.activity).setVisibility(View.INVISIBLE);
        ((LinearLayout) this.activity.findViewById(R.id.profileAC_tamasbox_block)).setVisibility(View.GONE);
        ProfileActivity.getSaveButton(this.activity).setVisibility(View.VISIBLE);
        ProfileActivity.getHomePhoneEdit(this.activity).setBackgroundResource(R.drawable.selector_profile_edittext);
        ProfileActivity.getWorkPhoneEdit(this.activity).setBackgroundResource(R.drawable.selector_profile_edittext);
        ProfileActivity.getCityEdit(this.activity).setBackgroundResource(R.drawable.selector_profile_edittext);
        ProfileActivity.getPostalCodeEdit(this.activity).setBackgroundResource(R.drawable.selector_profile_edittext);
        ProfileActivity.getAddressEdit(this.activity).setBackgroundResource(R.drawable.selector_profile_edittext);
    }
}
