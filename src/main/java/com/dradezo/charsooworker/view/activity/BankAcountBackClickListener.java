/*
 * Click handler for the bank account screen's back button that hands each click to the activity's
 * own back handling.
 */
package com.dradezo.charsooworker.view.activity;

import android.view.View;

public class BankAcountBackClickListener implements View.OnClickListener {
    public final BankAcountActivity activity;

    public BankAcountBackClickListener(BankAcountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Behaves the same as the system back key.
        activity.onBackPressed();
    }
}
