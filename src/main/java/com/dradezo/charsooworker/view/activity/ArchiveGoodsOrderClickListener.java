/*
 * Opens GoodsOrderDetailActivity for a tapped goods order, putting the order's unique code in the
 * intent under the extra key "code", the only value the detail screen is given here.
 */
package com.dradezo.charsooworker.view.activity;

import android.content.Intent;

import com.dradezo.charsooworker.data.model.GoodsOrder;
import com.dradezo.charsooworker.view.adapter.ARGoodsOrder;

public class ArchiveGoodsOrderClickListener implements ARGoodsOrder.ClickGoodsOrderListener {
    public final ArchiveActivity activity;

    public ArchiveGoodsOrderClickListener(ArchiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOrderClick(GoodsOrder order) {
        Intent i = new Intent(activity,GoodsOrderDetailActivity.class );
        i.putExtra("code", order.getUniquecode());
        activity.startActivity(i);
    }
}
