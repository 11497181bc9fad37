/*
 * Adapter callback for the goods order list: when a row is tapped, the adapter hands over its
 * GoodsOrder, and this opens the order's detail screen keyed by the order's unique code.
 */
package com.dradezo.charsooworker.view.fragment;

import android.content.Intent;

import com.dradezo.charsooworker.data.model.GoodsOrder;
import com.dradezo.charsooworker.view.activity.GoodsOrderDetailActivity;
import com.dradezo.charsooworker.view.adapter.ARGoodsOrder;

    /**
     * Opens GoodsOrderDetailActivity for the tapped order, passing its unique code under the
     * "code" extra.
     */
    public class DashboardSellsOrderClickListener implements ARGoodsOrder.ClickGoodsOrderListener {
        public final DashboardSellsFragment fragment;

        public DashboardSellsOrderClickListener(DashboardSellsFragment fragment) {
            this.fragment  = fragment;
        }

        @Override
        public void onOrderClick(GoodsOrder order) {
            // The intent is built from the fragment's context field, not getActivity(), so that
            // field must be set before any order is tapped.
            Intent intent = new Intent(fragment.context , GoodsOrderDetailActivity.class);
            intent.putExtra("code",order.getUniquecode());
            fragment.startActivity(intent);
        }
    }
