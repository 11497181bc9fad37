package com.dradezo.charsooworker.view.activity;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;
import java.io.IOException;

public class AddEditProductPictureClickListener implements View.OnClickListener {
    public final AddEditProductActivity activity;

    public AddEditProductPictureClickListener(AddEditProductActivity addEditProductActivity) {
        this.activity = addEditProductActivity;
    }

    /**
     * Opens the picture dialog. Only with a pending new picture is images/image1.jpg decoded as a
     * preview; otherwise the dialog gets null. The directory is the private one
     * the picture is saved in.
     */
    @Override
    public void onClick(View v) {
        this.activity.selectedBitmap = null;
        if (this.activity.hasNewImage) {
            try {
                this.activity.selectedBitmap = MediaStore.Images.Media.getBitmap(this.activity.getContentResolver(), Uri.fromFile(new File(this.activity.getDir("images", Context.MODE_PRIVATE).toString() + "/image1.jpg")));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        this.activity.showImagePicker(0, this.activity.selectedBitmap);
        // The activity field is cleared right after the bitmap is handed over.
        this.activity.selectedBitmap = null;
    }
}
