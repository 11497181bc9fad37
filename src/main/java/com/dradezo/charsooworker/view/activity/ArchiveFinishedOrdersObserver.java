/*
 * Shows archived finished orders from the archive request: by Resourse.Status ordinal, LOADING
 * prints a blank line, ERROR prints the message, and SUCCESS hands the DataResponse's list to
 * ArchiveActivity.showOrders.
 */
package com.dradezo.charsooworker.view.activity;

import androidx.lifecycle.Observer;

import com.dradezo.charsooworker.data.remote.Resourse;
import com.dradezo.charsooworker.data.remote.model.DataResponse;

public class ArchiveFinishedOrdersObserver implements Observer {
    public final ArchiveActivity activity;

    public ArchiveFinishedOrdersObserver(ArchiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Object o) {
        Resourse res = (Resourse)o;

        // ordinal 1 carries the data, ordinal 2 an error
        int ordinal = res.status.ordinal();
        if (ordinal != 0) {
            if (ordinal != 1) {
                // A status added to Resourse.Status after ERROR would land in this empty branch
                // and be ignored.
                if (ordinal != 2) {
                } else {
                    System.out.println("eror");
                    System.out.println(res.message);
                }
            } else {
                DataResponse data = (DataResponse)res.data;

                // A success with null data calls nothing, so the list on screen stays as it was.
                if (data != null) {
                    ArchiveActivity.showOrders(activity, data.getData());
                    System.out.println(((DataResponse)res.data).getData());
                }
            }
        } else {
            System.out.println();
        }
    }
}
