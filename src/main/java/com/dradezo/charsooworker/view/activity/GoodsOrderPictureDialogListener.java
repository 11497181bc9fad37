/*
 * Forwards a choice from a DialogMain buttons dialog to the activity's handleDialogChoice, passing
 * the button number and the position unchanged.
 */
package com.dradezo.charsooworker.view.activity;

import com.dradezo.charsooworker.view.dialog.DialogMain;

public class GoodsOrderPictureDialogListener implements DialogMain.DialogButtonsClickListener {
    public final GoodsOrderDetailActivity activity;

    public GoodsOrderPictureDialogListener(final GoodsOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(final int button, final int position) {
        // Buttons 1, 2 and 3 are each forwarded with their own number. Any other value is dropped
        // without a call.
        if (button != 1) {
            if (button == 2) {
                GoodsOrderDetailActivity.handleDialogChoice(this.activity, 2, position);
            }
            else if (button == 3) {
                GoodsOrderDetailActivity.handleDialogChoice(this.activity, 3, position);
            }
        }
        else {
            GoodsOrderDetailActivity.handleDialogChoice(this.activity, 1, position);
        }
    }
}
