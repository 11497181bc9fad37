/*
 * On click, loads the seventh stored picture from image7.jpg in the app-private "images"
 * directory, but only if the activity reports it as set. It then shows the shared save button and
 * opens the activity's photo dialog with index 6 and that bitmap.
 */
package com.dradezo.charsooworker.view.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;
import java.io.IOException;

public class ProfileImage7ClickListener implements View.OnClickListener {
    public final ProfileActivity activity;

    public ProfileImage7ClickListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The bitmap is cleared first so that one from an earlier click is never passed on. If no
        // picture is set or loading throws IOException, the dialog gets null.
        ProfileActivity.setCurrentBitmap(this.activity, null);
        if (ProfileActivity.isImage7Set(this.activity)) {
            try {
                ProfileActivity.setCurrentBitmap(this.activity, MediaStore.Images.Media.getBitmap(this.activity.getContentResolver(), Uri.fromFile(new File(this.activity.getDir("images", Context.MODE_PRIVATE).toString() + "/image7.jpg"))));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        ProfileActivity.getSaveButton(this.activity).setVisibility(View.VISIBLE);
        ProfileActivity.showPhotoDialog(this.activity, 6, ProfileActivity.getCurrentBitmap(this.activity));
        // Cleared again after the dialog call so the activity does not keep holding the loaded
        // bitmap.
        ProfileActivity.setCurrentBitmap(this.activity, null);
    }
}
