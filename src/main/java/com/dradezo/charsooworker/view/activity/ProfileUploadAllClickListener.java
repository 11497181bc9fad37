/*
 * Uploads images 1 through 9 from a single button by calling the profile activity's nine upload
 * steps in a fixed order on each click.
 */
package com.dradezo.charsooworker.view.activity;

import android.view.View;

public class ProfileUploadAllClickListener implements View.OnClickListener {
    /**
     * Kept so each static upload helper is handed the activity it works on.
     */
    public final ProfileActivity activity;

    public ProfileUploadAllClickListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Each upload step runs once per click: 9 first, then 2 through 8, and 1 last.
        ProfileActivity.invokeUploadImage9(this.activity);
        ProfileActivity.invokeUploadImage2(this.activity);
        ProfileActivity.invokeUploadImage3(this.activity);
        ProfileActivity.invokeUploadImage4(this.activity);
        ProfileActivity.invokeUploadImage5(this.activity);
        ProfileActivity.invokeUploadImage6(this.activity);
        ProfileActivity.invokeUploadImage7(this.activity);
        ProfileActivity.invokeUploadImage8(this.activity);
        ProfileActivity.invokeUploadImage1(this.activity);
    }
}
