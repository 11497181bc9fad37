/*
 * Starts an order update request. The click shows the shared loading dialog and then calls the
 * activity's requestOrderUpdate with 0 and the order's unique code. Nothing here hides the dialog
 * again.
 */
package com.dradezo.charsooworker.view.activity;

import android.view.View;

import com.dradezo.charsooworker.data.model.GoodsOrder;

public class GoodsOrderUpdateClickListener implements View.OnClickListener {
    public final GoodsOrderDetailActivity activity;
    public final GoodsOrder order;

    public GoodsOrderUpdateClickListener(final GoodsOrderDetailActivity activity, final GoodsOrder order) {
        this.activity = activity;
        this.order = order;
    }

    @Override
    public void onClick(final View view) {
        GoodsOrderDetailActivity.getDialog(this.activity).showLoadingDialog(true);
        GoodsOrderDetailActivity.requestOrderUpdate(this.activity, 0, this.order.getUniquecode());
    }
}
