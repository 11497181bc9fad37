package com.dradezo.charsooworker.view.activity;

import android.content.Intent;

import com.dradezo.charsooworker.data.model.Order;
import com.dradezo.charsooworker.view.adapter.RecyclerViewOrdersAdapter;

/**
 * Opens a finished order in its detail screen.
 */
public class ArchiveActivity$4 implements RecyclerViewOrdersAdapter.ClickOrderListener {
    public final ArchiveActivity activity;

    public ArchiveActivity$4(ArchiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOrderClick(Order order) {
        Intent i = new Intent(activity, DaryafteHazineActivity.class);
        // The "archive" flag and the "ordercode" key must match what DaryafteHazineActivity reads.
        i.putExtra("archive",true);
        i.putExtra("ordercode", order.getUniqueCode());
        activity.startActivity(i);
    }
}
