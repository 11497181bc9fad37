/*
 * Each state of the archived goods orders request is handled by its Resourse.Status ordinal: 0
 * prints a blank line, 2 prints "eror" and the message, and 1 casts the data to DataResponse.
 */
package com.dradezo.charsooworker.view.activity;

import androidx.lifecycle.Observer;

import com.dradezo.charsooworker.data.remote.Resourse;
import com.dradezo.charsooworker.data.remote.model.DataResponse;

/**
 * Same handling as ArchiveFinishedOrdersObserver, but for archived goods orders, which go through
 * showGoodsOrders.
 */
public class ArchiveGoodsOrdersObserver implements Observer {
    public final ArchiveActivity activity;

    public ArchiveGoodsOrdersObserver(ArchiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Object o) {
        Resourse res = (Resourse)o;

        // ordinal 1 carries the data, ordinal 2 an error
        int ordinal = res.status.ordinal();
        if (ordinal != 0) {
            if (ordinal != 1) {
                // A status added to Resourse.Status after ERROR would fall into this empty branch
                // and be ignored.
                if (ordinal != 2) {
                } else {
                    System.out.println("eror");
                    System.out.println(res.message);
                }
            } else {
                DataResponse data = (DataResponse)res.data;

                // Null data on success shows nothing and leaves the list unchanged.
                if (data != null) {
                    ArchiveActivity.showGoodsOrders(activity, data.getData());
                    System.out.println(((DataResponse)res.data).getData());
                }
            }
        } else {
            System.out.println();
        }
    }
}
