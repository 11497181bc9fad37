/*
 * Casts each emitted value to Resourse and reacts only to status ordinal 1 with non-null data,
 * which it casts to GoodsOrder and hands to GoodsOrderDetailActivity.showOrderDetails for the held
 * activity.
 */
package com.dradezo.charsooworker.view.activity;

import androidx.lifecycle.Observer;

import com.dradezo.charsooworker.data.model.GoodsOrder;
import com.dradezo.charsooworker.data.remote.Resourse;

/**
 * Observer that fills the order detail screen once the order data arrives.
 */
public class GoodsOrderDetailObserver implements Observer {
    public final GoodsOrderDetailActivity activity;

    public GoodsOrderDetailObserver(final GoodsOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(final Object o) {
        final Resourse resourse = (Resourse) o;
        // status ordinal: 0 loading, 1 success
        switch (resourse.status.ordinal()) {
            case 1: {
                // A success with null data reaches the outer break and leaves the screen
                // unchanged.
                if (resourse.data != null) {
                    GoodsOrderDetailActivity.showOrderDetails(activity, (GoodsOrder) resourse.data);
                    break;
                }
                break;
            }
            // Loading and any other ordinal change nothing, and no loading dialog is shown or
            // hidden.
            case 0:
                break;
        }
    }
}
