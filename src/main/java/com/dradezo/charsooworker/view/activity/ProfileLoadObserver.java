/*
 * Applies each status of the profile request to the activity. The loading dialog is shown while
 * loading and hidden on success or error. On success the screen is filled from the received
 * Profile, which is then stored; on error a short toast appears.
 */
package com.dradezo.charsooworker.view.activity;

import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.dradezo.charsooworker.data.model.Profile;
import com.dradezo.charsooworker.data.remote.Resourse;

public class ProfileLoadObserver implements Observer {
    public final ProfileActivity activity;

    public ProfileLoadObserver(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Object o) {
        // The observer is raw, so the value is cast to Resourse, and anything else throws
        // ClassCastException.
        Resourse resource = (Resourse) o;
        // Status ordinals: 0 = loading, 1 = success, 2 = error
        switch (resource.status.ordinal()) {
            case 1:
                ProfileActivity.getDialog(this.activity).showLoadingDialog(false);
                if (resource.data != null) {
                    // The views are filled before the profile is stored, and both steps are
                    // skipped when data is null.
                    ProfileActivity.populateFromProfile(this.activity, (Profile) resource.data);
                    ProfileActivity.setProfile(this.activity, (Profile) resource.data);
                }

                System.out.println("sss");
                if (resource.data != null && ((Profile) resource.data).getLastEducationMadrak() != null) {
                    System.out.println(((Profile) resource.data).getLastEducationMadrak());
                }

                // Runs on every success, also when data is null.
                ProfileActivity.setupSpinner(this.activity);
                break;
            case 2:
                ProfileActivity.getDialog(this.activity).showLoadingDialog(false);
                System.out.println("errrr");
                Toast.makeText(this.activity, "ارتباط به درستی بر قرار نشد", Toast.LENGTH_SHORT).show();
                break;
            case 0:
                ProfileActivity.getDialog(this.activity).showLoadingDialog(true);
                System.out.println("LOADing");
        }

    }
}
