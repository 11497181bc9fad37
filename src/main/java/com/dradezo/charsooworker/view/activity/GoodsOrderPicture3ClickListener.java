/*
 * Shows the third order picture. A click clears the activity's current bitmap, loads image3.jpg
 * from the private images directory when hasThirdImage reports one, and hands it to setOrderImage
 * as slot 2. The current bitmap is cleared again afterwards, so it holds the image only during
 * this call.
 */
package com.dradezo.charsooworker.view.activity;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;
import java.io.IOException;

public class GoodsOrderPicture3ClickListener implements View.OnClickListener {
    public final GoodsOrderDetailActivity activity;

    public GoodsOrderPicture3ClickListener(final GoodsOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        // Clearing first means a missing or unreadable file passes null to setOrderImage rather
        // than a stale bitmap.
        GoodsOrderDetailActivity.setCurrentBitmap(this.activity, null);
        if (GoodsOrderDetailActivity.hasThirdImage(this.activity)) {
            try {
                // Reads image3.jpg from the app-private "images" directory.
                GoodsOrderDetailActivity.setCurrentBitmap(this.activity, MediaStore.Images.Media.getBitmap(this.activity.getContentResolver(), Uri.fromFile(new File(this.activity.getDir("images", Context.MODE_PRIVATE).toString() + "/image3.jpg"))));
            }
            catch (IOException ex) {
                // A read failure is only logged, and setOrderImage still runs with null.
                ex.printStackTrace();
            }
        }
        GoodsOrderDetailActivity.setOrderImage(this.activity, 2, GoodsOrderDetailActivity.getCurrentBitmap(this.activity));
        GoodsOrderDetailActivity.setCurrentBitmap(this.activity, null);
    }
}
