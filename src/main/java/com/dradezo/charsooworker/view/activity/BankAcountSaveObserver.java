/*
 * Drives the loading dialog around saving the bank details: shown while the request runs and
 * hidden on either outcome, with success closing the screen and an error toasting a failure while
 * the screen stays open.
 */
package com.dradezo.charsooworker.view.activity;

import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.dradezo.charsooworker.data.remote.Resourse;

public class BankAcountSaveObserver implements Observer {
    public final BankAcountActivity activity;

    public BankAcountSaveObserver(BankAcountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Object o) {
        Resourse res = (Resourse)o;

        // ordinal 0 shows the loading dialog, 1 closes the screen, 2 reports an error
        int i = res.status.ordinal();
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                } else {
                    BankAcountActivity.getDialog(activity).showLoadingDialog(false);
                    Toast.makeText(activity, "با مشکل مواجه گردید", Toast.LENGTH_SHORT).show();
                }
            } else {
                BankAcountActivity.getDialog(activity).showLoadingDialog(false);
                // The screen closes without setting a result here.
                activity.finish();
            }
        } else {
            BankAcountActivity.getDialog(activity).showLoadingDialog(true);
        }
    }
}
