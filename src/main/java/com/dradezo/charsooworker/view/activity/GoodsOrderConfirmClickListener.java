/*
 * Sends an acceptOrder request for the shown goods order as soon as the view is clicked, with no
 * confirmation step. The order's unique code goes to the repository, and the returned LiveData
 * drives the activity's shared loading dialog. Success shows a toast and finishes the activity.
 * Error shows a different toast and leaves the screen open for another try.
 */
package com.dradezo.charsooworker.view.activity;

import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.dradezo.charsooworker.data.model.GoodsOrder;
import com.dradezo.charsooworker.data.remote.Resourse;
import com.dradezo.charsooworker.data.repository.AppRepository;

public class GoodsOrderConfirmClickListener implements View.OnClickListener {
    public final GoodsOrderDetailActivity activity;
    public final GoodsOrder order;

    public GoodsOrderConfirmClickListener(GoodsOrderDetailActivity goodsOrderDetailActivity, GoodsOrder order) {
        this.activity = goodsOrderDetailActivity;
        this.order = order;
    }

    @Override
    public void onClick(View view) {
        // Each click calls acceptOrder again and adds another observer. Binding it to the
        // activity's lifecycle stops updates once the activity is destroyed.
        AppRepository.Companion.getInstance().acceptOrder(this.order.getUniquecode()).observe(this.activity, new Observer() {
            @Override
            public void onChanged(Object o) {
                // 0: loading, 1: success, 2: error
                switch (((Resourse) o).status.ordinal()) {
                    // Every case returns, so no status falls through into the next.
                    case 0:
                        GoodsOrderDetailActivity.getDialog(GoodsOrderConfirmClickListener.this.activity).showLoadingDialog(true);
                        return;
                    case 1:
                        GoodsOrderDetailActivity.getDialog(GoodsOrderConfirmClickListener.this.activity).showLoadingDialog(false);
                        Toast.makeText(GoodsOrderConfirmClickListener.this.activity, "\u0633\u0641\u0627\u0631\u0634 \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u062a\u0627\u06cc\u06cc\u062f \u06af\u0631\u062f\u06cc\u062f", Toast.LENGTH_SHORT).show();
                        // The activity is finished only here, so the screen stays open for
                        // loading, error and unknown statuses.
                        GoodsOrderConfirmClickListener.this.activity.finish();
                        return;
                    case 2:
                        GoodsOrderDetailActivity.getDialog(GoodsOrderConfirmClickListener.this.activity).showLoadingDialog(false);
                        Toast.makeText(GoodsOrderConfirmClickListener.this.activity, "\u0628\u0627 \u0645\u0634\u06a9\u0644 \u0645\u0648\u0627\u062c\u0647 \u0634\u062f\u06cc\u0645 \u0645\u062c\u062f\u062f\u0627 \u0627\u0645\u062a\u062d\u0627\u0646 \u06a9\u0646\u06cc\u062f", Toast.LENGTH_SHORT).show();
                        return;
                    // A status ordinal beyond 2 is ignored, and the loading dialog keeps whatever
                    // state it had.
                    default:
                        return;
                }
            }
        });
    }
}
