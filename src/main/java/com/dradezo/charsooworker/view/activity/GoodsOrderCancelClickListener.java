/*
 * Asks for confirmation before cancelling a goods order. A click shows a two-button dialog on the
 * activity's shared dialog and then sets that dialog's listener. Only button 1 starts the
 * repository's cancelGoodsOrder call, whose LiveData is observed with the activity as lifecycle
 * owner. Each status update toggles the loading dialog, and success also finishes the activity.
 * Because the listener field is overwritten on every click, the listener from the latest click is
 * the one that handles the choice.
 */
package com.dradezo.charsooworker.view.activity;

import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.dradezo.charsooworker.data.remote.Resourse;
import com.dradezo.charsooworker.data.repository.AppRepository;
import com.dradezo.charsooworker.view.dialog.DialogMain;

import java.util.ArrayList;

public class GoodsOrderCancelClickListener implements View.OnClickListener {
    public final GoodsOrderDetailActivity activity;
    public final String orderCode;

    public GoodsOrderCancelClickListener(final GoodsOrderDetailActivity activity, final String orderCode) {
        this.activity = activity;
        this.orderCode = orderCode;
    }

    @Override
    public void onClick(final View view) {
        // These are the labels for the confirmation dialog's buttons, passed in this order along
        // with the message text.
        final ArrayList<String> list = new ArrayList<>();
        list.add("\u0628\u0644\u06cc");
        list.add("\u062e\u06cc\u0631");
        GoodsOrderDetailActivity.getDialog(this.activity).showButtonsDialog("\u0627\u06cc\u0627 \u0627\u0632 \u0644\u063a\u0648 \u0633\u0641\u0627\u0631\u0634 \u0627\u0637\u0645\u06cc\u0646\u0627\u0646 \u062f\u0627\u0631\u06cc\u062f\u061f", false, list);
        // This is assigned after showButtonsDialog returns, and it replaces whatever listener the
        // shared dialog held, such as one set by an earlier click on this view.
        GoodsOrderDetailActivity.getDialog(this.activity).listener = new DialogMain.DialogButtonsClickListener() {
            @Override
            public void onButtonClick(final int button, final int position) {
                // Any other button index sends no request. The position argument is never read.
                if (button == 1) {
                    // orderCode is passed as it was given to the constructor. Each confirmed
                    // choice starts a new request and adds another observer bound to the
                    // activity's lifecycle.
                    AppRepository.Companion.getInstance().cancelGoodsOrder(orderCode).observe(activity, new Observer() {
                        @Override
                        public void onChanged(final Object o) {
                            // status ordinal: 0 loading, 1 success, 2 error
                            switch (((Resourse) o).status.ordinal()) {
                                // On error the loading dialog is hidden and a short toast appears.
                                // The activity stays open so the user can try again.
                                case 2: {
                                    GoodsOrderDetailActivity.getDialog(activity).showLoadingDialog(false);
                                    Toast.makeText(activity, "\u0645\u0634\u06a9\u0644\u06cc \u067e\u06cc\u0634 \u0622\u0645\u0627\u062f\u0647 \u0627\u0633\u062a.", Toast.LENGTH_SHORT).show();
                                    break;
                                }
                                case 1: {
                                    GoodsOrderDetailActivity.getDialog(activity).showLoadingDialog(false);
                                    Toast.makeText(activity, "\u0633\u0641\u0627\u0631\u0634 \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u0644\u063a\u0648 \u06af\u0631\u062f\u06cc\u062f", Toast.LENGTH_SHORT).show();
                                    // The detail screen closes only on success, after the loading
                                    // dialog is hidden and the toast is queued.
                                    GoodsOrderCancelClickListener.this.activity.finish();
                                    break;
                                }
                                case 0: {
                                    GoodsOrderDetailActivity.getDialog(activity).showLoadingDialog(true);
                                    break;
                                }
                            }
                        }
                    });
                }
            }
        };
    }
}
