/*
 * One button toggles the bank account screen: the first click enters edit mode, hides the cover
 * layout and relabels the button to save; later clicks validate the fields and submit them through
 * submitBankInfo.
 */
package com.dradezo.charsooworker.view.activity;

import android.view.View;
import android.widget.Toast;

public class BankAcountEditClickListener implements View.OnClickListener {
    public final BankAcountActivity activity;

    public BankAcountEditClickListener(BankAcountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!activity.editMode){

            // editMode is not reset in this listener, so from now on every click validates and
            // submits.
            activity.editMode = true;
            activity.coverLayout.setVisibility(View.GONE);
            Toast.makeText(activity, "بعد از وارد کردن اطلاعات دکمه ذخیره سازی را فشار دهید",
                    Toast.LENGTH_LONG).show();
            activity.editButton.setText("ذخیره سازی");

        }else {
            // All fields must be non-empty, and the shaba, without its dashes, must have at least
            // 24 digits.
            if (!activity.shabaEdit.getText().toString().isEmpty() && !activity.accountNameEdit.getText().toString().isEmpty()
                    && !activity.bankNameEdit.getText().toString().isEmpty()
                    && activity.shabaEdit.getText().toString().replace("-", "").length() >= 24){
                // A complete entry from the shaba watcher has 24 digits and 5 dashes, 29
                // characters, which is 24 after the dashes are removed.
                BankAcountActivity.submitBankInfo(activity);
            }else {
                Toast.makeText(activity,
                        "اطلاعات را به صورت کامل وارد کنید", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
