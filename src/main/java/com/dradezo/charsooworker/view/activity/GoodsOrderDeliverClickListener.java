/*
 * Sends a deliverOrder request once the user has typed a code. The click trims the EditText text
 * and rejects anything shorter than five characters with a toast. Otherwise it passes the order's
 * unique code and the trimmed code to the repository and observes the LiveData with the activity
 * as lifecycle owner. A success status is not enough by itself: the VerifyCode reply must also
 * carry the code "200" before the activity is finished. Any other code shows the reply's error
 * value as a toast.
 */
package com.dradezo.charsooworker.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.dradezo.charsooworker.data.model.GoodsOrder;
import com.dradezo.charsooworker.data.model.VerifyCode;
import com.dradezo.charsooworker.data.remote.Resourse;
import com.dradezo.charsooworker.data.repository.AppRepository;

public class GoodsOrderDeliverClickListener implements View.OnClickListener {
    public final GoodsOrderDetailActivity activity;
    public final EditText codeInput;
    public final GoodsOrder order;

    public GoodsOrderDeliverClickListener(final GoodsOrderDetailActivity activity, final EditText codeInput, final GoodsOrder order) {
        this.activity = activity;
        this.codeInput = codeInput;
        this.order = order;
    }

    @Override
    public void onClick(final View view) {
        final String trim = this.codeInput.getText().toString().trim();
        // The isEmpty test is already covered by length >= 5. For example, "  1234 " trims to
        // "1234", which has four characters, so it gets the toast and no request is made.
        if (!trim.isEmpty() && trim.length() >= 5) {
            AppRepository.Companion.getInstance().deliverOrder(this.order.getUniquecode(), trim).observe(this.activity, new Observer() {
                @Override
                public void onChanged(final Object o) {
                    final Resourse resourse = (Resourse) o;
                    // status ordinal: 0 loading, 1 success, 2 error
                    switch (resourse.status.ordinal()) {
                        case 1: {
                            GoodsOrderDetailActivity.getDialog(GoodsOrderDeliverClickListener.this.activity).showLoadingDialog(false);
                            // A success with null data only hides the loading dialog and leaves
                            // the screen open, without a toast.
                            if (resourse.data != null) {
                                // Whatever getCode returns is compared through its toString, so
                                // only a value that prints exactly as "200" counts as delivered.
                                if (((VerifyCode) resourse.data).getCode().toString().equals("200")) {
                                    Toast.makeText(GoodsOrderDeliverClickListener.this.activity, "\u0633\u0641\u0627\u0631\u0634 \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u062a\u0627\u06cc\u06cc\u062f \u06af\u0631\u062f\u06cc\u062f", Toast.LENGTH_SHORT).show();
                                    GoodsOrderDeliverClickListener.this.activity.finish();
                                }
                                else {
                                    // The reply's error value, turned into text with toString, is
                                    // shown as the toast and the screen stays open.
                                    Toast.makeText(GoodsOrderDeliverClickListener.this.activity, ((VerifyCode) resourse.data).getError().toString(), Toast.LENGTH_SHORT).show();
                                }
                                break;
                            }
                            break;
                        }
                        case 0: {
                            GoodsOrderDetailActivity.getDialog(GoodsOrderDeliverClickListener.this.activity).showLoadingDialog(true);
                            break;
                        }
                        // On error only the loading dialog is hidden. No toast is shown, unlike
                        // the accept and prepare actions.
                        case 2: {
                            GoodsOrderDetailActivity.getDialog(GoodsOrderDeliverClickListener.this.activity).showLoadingDialog(false);
                            break;
                        }
                    }
                }
            });
        }
        else {
            // This toast covers both empty input and codes of one to four characters after
            // trimming.
            Toast.makeText(this.activity, "\u0628\u062f\u0648\u0646 \u0648\u0627\u0631\u062f \u06a9\u0631\u062f\u0646 \u06a9\u062f \u062a\u0627\u06cc\u06cc\u062f \u062a\u062d\u0648\u06cc\u0644 \u0627\u0645\u06a9\u0627\u0646 \u062a\u0633\u0648\u06cc\u0647 \u062d\u0633\u0627\u0628 \u0648\u062c\u0648\u062f \u0646\u062f\u0627\u0631\u062f", Toast.LENGTH_SHORT).show();
        }
    }
}
