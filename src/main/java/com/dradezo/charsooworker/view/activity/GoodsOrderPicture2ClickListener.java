/*
 * Shows the second order picture. A click clears the activity's pending bitmap, loads image2.jpg
 * from the private images directory when isPendingPic2 reports it, and passes it to
 * showImageDialog as slot 1. The pending bitmap is cleared again afterwards, so it holds the
 * picture only for this call.
 */
package com.dradezo.charsooworker.view.activity;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;
import java.io.IOException;

public class GoodsOrderPicture2ClickListener implements View.OnClickListener {
    public final GoodsOrderDetailActivity activity;

    public GoodsOrderPicture2ClickListener(GoodsOrderDetailActivity goodsOrderDetailActivity) {
        this.activity = goodsOrderDetailActivity;
    }

    @Override
    public void onClick(View view) {
        // Resetting first makes a skipped or failed load hand null to the dialog, not an earlier
        // picture.
        GoodsOrderDetailActivity.setPendingBitmap(this.activity, null);
        if (GoodsOrderDetailActivity.isPendingPic2(this.activity)) {
            try {
                // The app-private images directory. Slot 1 pairs
                // with image2.jpg.
                GoodsOrderDetailActivity.setPendingBitmap(this.activity, MediaStore.Images.Media.getBitmap(this.activity.getContentResolver(), Uri.fromFile(new File(this.activity.getDir("images", Context.MODE_PRIVATE).toString() + "/image2.jpg"))));
            } catch (IOException e) {
                // A failure is only logged, and showImageDialog still runs with null.
                e.printStackTrace();
            }
        }
        GoodsOrderDetailActivity.showImageDialog(this.activity, 1, GoodsOrderDetailActivity.getPendingBitmap(this.activity));
        GoodsOrderDetailActivity.setPendingBitmap(this.activity, null);
    }
}
