/*
 * Puts the profile's personal section into edit mode on click. It sets the activity's
 * personal-editing flag, hides the edit button (INVISIBLE) and the profileAC_fardybox_block layout
 * (GONE), shows the shared save button and gives six inputs the selector_profile_edittext
 * background.
 */
package com.dradezo.charsooworker.view.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.dradezo.charsooworker.R;

public class ProfileEditPersonalClickListener implements View.OnClickListener {
    public final ProfileActivity activity;

    public ProfileEditPersonalClickListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The flag is set first, before any view changes, and nothing in this listener clears it.
        ProfileActivity.setPersonalEditing(this.activity, true);
        ProfileActivity.getEditPersonalButton(this.activity).setVisibility(View.INVISIBLE);
        ((LinearLayout) this.activity.findViewById(R.id.profileAC_fardybox_block)).setVisibility(View.GONE);
        // Save is shown as soon as this section becomes editable.
        ProfileActivity.getSaveButton(this.activity).setVisibility(View.VISIBLE);
        // The same background goes on the five text fields and on the marriage toggle, so all six
        // editable inputs share one selector look.
        ProfileActivity.getNameEdit(this.activity).setBackgroundResource(R.drawable.selector_profile_edittext);
        ProfileActivity.getLastNameEdit(this.activity).setBackgroundResource(R.drawable.selector_profile_edittext);
        ProfileActivity.getNationalCodeEdit(this.activity).setBackgroundResource(R.drawable.selector_profile_edittext);
        ProfileActivity.getBirthdayEdit(this.activity).setBackgroundResource(R.drawable.selector_profile_edittext);
        ProfileActivity.getLastDegreeEdit(this.activity).setBackgroundResource(R.drawable.selector_profile_edittext);
        ProfileActivity.getMarriageToggle(this.activity).setBackgroundResource(R.drawable.selector_profile_edittext);
    }
}
