package com.dradezo.charsooworker.view.activity;

import android.app.Activity;
import android.content.Intent;

import com.dradezo.charsooworker.data.model.Order;
import com.dradezo.charsooworker.view.adapter.RecyclerViewOrdersAdapter;

/**
 * Opens an order in the screen for its type: start, finish, or receive payment (read only once
 * settled). Also used by the search results.
 */
public class ArchiveOrderClickListener implements RecyclerViewOrdersAdapter.ClickOrderListener {
    public final Activity activity;

    public ArchiveOrderClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onOrderClick(Order order) {
        Intent i;
        if (order.getType().equals("شروع نشده")) {
            i = new Intent(activity, ShoroeBKarActivity.class);
        } else if (order.getType().equals("در حال انجام")) {
            i = new Intent(activity, PayanKActivity.class);
        } else {
            i = new Intent(activity, DaryafteHazineActivity.class);
            // The "archive" flag and the "ordercode" key must match what DaryafteHazineActivity reads.
            i.putExtra("archive", !order.getType().equals("انجام شده"));
        }
        i.putExtra("ordercode", order.getUniqueCode());
        activity.startActivity(i);
    }
}
