/*
 * Fills the shaba, account name and bank name fields from the BankInfo of a successful request;
 * loading and error leave the fields untouched.
 */
package com.dradezo.charsooworker.view.activity;

import androidx.lifecycle.Observer;

import com.dradezo.charsooworker.data.model.BankInfo;
import com.dradezo.charsooworker.data.remote.Resourse;

public class BankAcountInfoObserver implements Observer {
    public final BankAcountActivity activity;

    public BankAcountInfoObserver(BankAcountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Object o) {
        Resourse res = (Resourse)o;

        int ordinal = res.status.ordinal();
        // ordinal == 1 already excludes 0, so only SUCCESS passes this test.
        if (ordinal != 0 && ordinal == 1) {// case SUCCESS:

            if (res.data != null) {

                // Any exception here is swallowed, so a failure after the first setText leaves the
                // fields partly filled.
                try {
                    activity.shabaEdit.setText(((BankInfo) res.data).getShaba());
                    activity.accountNameEdit.setText(((BankInfo) res.data).getName());
                    activity.bankNameEdit.setText(((BankInfo) res.data).getBankname());
                } catch (Exception e) {

                }
            }
        }
    }
}
