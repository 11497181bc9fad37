/*
 * Click listener that loads the bound image as a Bitmap through Glide, from a request built on the
 * uploads base URL, and opens the decoded bitmap fullscreen over the activity when it is ready.
 */
package com.dradezo.charsooworker.view.activity;

import app.common.util.errors.ErrorMessageFormatter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dradezo.charsooworker.R;
import com.dradezo.charsooworker.data.model.GOImage;
import com.dradezo.charsooworker.util.Utils;

public class GoodsOrderDetailActivity$14 implements View.OnClickListener {
    public final GoodsOrderDetailActivity activity;
    public final GOImage image;

    public GoodsOrderDetailActivity$14(final GoodsOrderDetailActivity activity, final GOImage image) {
        this.activity = activity;
        this.image = image;
    }

    @Override
    public void onClick(final View view) {
        // Glide.with(activity) ties the request to the activity's lifecycle, so a pending load
        // stops if the activity is destroyed.
        RequestBuilder<Bitmap> builder = Glide.with(this.activity).asBitmap();
        StringBuilder urlBuilder = ErrorMessageFormatter.startBuilder(activity.getString(R.string.uploads_url));
        // Integer.MIN_VALUE is Glide's SIZE_ORIGINAL, so the bitmap keeps the image's full
        // dimensions instead of being scaled to a view; each click starts a new request.
        ErrorMessageFormatter.loadImage(this.image, urlBuilder, builder).apply(((RequestOptions) ErrorMessageFormatter.newRequestOptions()).override(Integer.MIN_VALUE)).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull final Bitmap bitmap, @Nullable final Transition<? super Bitmap> transition) {
                Utils.showFullscreenImage(activity, bitmap);
            }

            // Required by CustomTarget; left empty because no view here holds the bitmap.
            @Override
            public void onLoadCleared(@Nullable final Drawable drawable) {
            }
        });
    }
}
