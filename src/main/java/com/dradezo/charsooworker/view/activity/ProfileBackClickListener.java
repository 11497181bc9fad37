/*
 * Shows or hides the profile back button depending on whether a view with id mll is found in the
 * activity. Only when that view is present does the click also perform a back navigation.
 */
package com.dradezo.charsooworker.view.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.dradezo.charsooworker.R;

public class ProfileBackClickListener implements View.OnClickListener {
    public final ProfileActivity activity;

    public ProfileBackClickListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LinearLayout ll = (LinearLayout) this.activity.findViewById(R.id.mll);
        // When mll is absent the button is hidden and the click does nothing else.
        if (ll == null) {
            ProfileActivity.getBackButton(this.activity).setVisibility(View.GONE);
        }

        if (ll != null) {
            ProfileActivity.getBackButton(this.activity).setVisibility(View.VISIBLE);
            this.activity.onBackPressed();
        }

    }
}
