/*
 * Reacts to the product image upload by status ordinal, which follows Resourse.Status (0 LOADING,
 * 1 SUCCESS, 2 ERROR): an error offers a retry for the same product id, success closes the screen,
 * and loading changes nothing.
 */
package com.dradezo.charsooworker.view.activity;

import android.app.Activity;
import androidx.lifecycle.Observer;

import com.dradezo.charsooworker.data.remote.Resourse;

public class AddEditProductImageUploadObserver implements Observer {
    public final String productId;
    public final AddEditProductActivity activity;

    public AddEditProductImageUploadObserver(AddEditProductActivity addEditProductActivity, String productId) {
        this.activity = addEditProductActivity;
        this.productId = productId;
    }

    @Override
    public void onChanged(Object object) {
        Resourse responseMessageResourse = (Resourse) object;
        switch (responseMessageResourse.status.ordinal()) {
            case 2:
                System.out.println("in file1 err");
                // The product id captured at construction is handed on, so the retry concerns the
                // same product.
                this.activity.showRetryDialog(this.productId);
                return;
            // On success the pending image is cleared and the screen finishes with RESULT_OK.
            case 1:
                this.activity.imageFile = null;
                this.activity.hasNewImage = false;
                this.activity.setResult(Activity.RESULT_OK);
                this.activity.finish();
                System.out.println("in file1 ok");
                return;
            // LOADING lands here and leaves the screen as it is.
            default:
                return;
        }
    }
}
