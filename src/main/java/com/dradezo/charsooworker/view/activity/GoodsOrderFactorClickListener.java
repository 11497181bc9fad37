/*
 * Shows the stored factor image for the order. A click clears the activity's current bitmap and
 * loads factor.jpg from the private images directory when hasFactorImage reports one. It then
 * hands the result to setOrderImage as slot 3 and clears the current bitmap again, so that field
 * holds the image only during this call.
 */
package com.dradezo.charsooworker.view.activity;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;
import java.io.IOException;

public class GoodsOrderFactorClickListener implements View.OnClickListener {
    public final GoodsOrderDetailActivity activity;

    public GoodsOrderFactorClickListener(final GoodsOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        // Clearing first means a missing or unreadable file passes null to setOrderImage rather
        // than a stale bitmap.
        GoodsOrderDetailActivity.setCurrentBitmap(this.activity, null);
        if (GoodsOrderDetailActivity.hasFactorImage(this.activity)) {
            try {
                // Reads factor.jpg from the app-private "images" directory.
                GoodsOrderDetailActivity.setCurrentBitmap(this.activity, MediaStore.Images.Media.getBitmap(this.activity.getContentResolver(), Uri.fromFile(new File(this.activity.getDir("images", Context.MODE_PRIVATE).toString() + "/factor.jpg"))));
            }
            catch (IOException ex) {
                // A read failure is only logged, and setOrderImage still runs with null.
                ex.printStackTrace();
            }
        }
        GoodsOrderDetailActivity.setOrderImage(this.activity, 3, GoodsOrderDetailActivity.getCurrentBitmap(this.activity));
        GoodsOrderDetailActivity.setCurrentBitmap(this.activity, null);
    }
}
