/*
 * Covers the send step for an order being prepared. A receipt picture in slot pp1 is optional, and
 * an invoice picture in slot ppf is required. Sending uploads each picked picture before posting
 * ordersend. Pictures arrive through GoodsOrders.pickFromGallery or a simulated camera result, and
 * send queues one reply per expected request. A failed upload stops the chain, and a retry picks
 * it up again at the upload that failed.
 */
package com.dradezo.charsooworker.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.widget.ImageView;

import com.dradezo.charsooworker.R;
import com.dradezo.charsooworker.TestBackend;
import com.dradezo.charsooworker.util.Utils;
import com.dradezo.charsooworker.view.activity.GoodsOrderDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Attaching the receipt and invoice pictures and sending the order. */
@RunWith(RobolectricTestRunner.class)
public class SendGoodsOrderTest {

    @Rule
    public TestBackend backend = new TestBackend();

    /**
     * Opens the order in the third status of the button table and drops its detail load.
     */
    private GoodsOrderDetailActivity preparing() throws Exception {
        GoodsOrderDetailActivity activity = GoodsOrders.open(backend, "در حال آماده سازی");
        backend.take();
        return activity;
    }

    /**
     * One reply is queued per expected request, in the order the activity sends them.
     */
    private void send(GoodsOrderDetailActivity activity, int... codes) {
        for (int code : codes) backend.reply(code, "");
        activity.findViewById(R.id.goodsodAC_operator_btn).performClick();
        TestBackend.idle();
    }

    @Test
    public void sendsTheReceiptAndTheInvoiceThenTheOrder() throws Exception {
        GoodsOrderDetailActivity activity = preparing();
        GoodsOrders.pickFromGallery(activity, R.id.goodsodAC_uploadpic1_img);

        // With CAMERA granted, choosing a new photo goes straight to the camera intent.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.findViewById(R.id.goodsodAC_factor_img).performClick();
        TestBackend.tapDialog("عکس جدید");
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(8, camera.requestCode);
        // The camera result carries no data, so the picture is written to Utils.lastImagePath,
        // where the activity reads it.
        GoodsOrders.picture(new File(Utils.lastImagePath));
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // Joining imageThread waits for the background image handling before the main looper is
        // idled.
        activity.imageThread.join();
        TestBackend.idle();

        send(activity, 200, 200, 200);
        // Uploads go in slot order, pp1 for the receipt and then ppf for the invoice, and only
        // after both comes ordersend.
        assertEquals("/store/uploadpic?code=G7&type=pp1", backend.take().getPath());
        assertEquals("/store/uploadpic?code=G7&type=ppf", backend.take().getPath());
        assertEquals("/store/ordersend", backend.take().getPath());
        assertEquals("سفارش با موفقیت ارسال گردید", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPickedReceiptCanBeSeenAndRemoved() throws Exception {
        GoodsOrderDetailActivity activity = preparing();
        GoodsOrders.pickFromGallery(activity, R.id.goodsodAC_uploadpic1_img);
        GoodsOrders.pickFromGallery(activity, R.id.goodsodAC_factor_img);

        activity.findViewById(R.id.goodsodAC_uploadpic1_img).performClick();
        ImageView preview = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_main_preview_img);
        assertNotNull(preview.getDrawable());
        // Removing the receipt through the preview dialog leaves only the invoice upload before
        // the send.
        TestBackend.tapDialog(activity.getString(R.string.dialog_main_remove));

        send(activity, 200, 200);
        assertEquals("/store/uploadpic?code=G7&type=ppf", backend.take().getPath());
        assertEquals("/store/ordersend", backend.take().getPath());
    }

    @Test
    public void theInvoiceIsRequired() throws Exception {
        GoodsOrderDetailActivity activity = preparing();
        GoodsOrders.pickFromGallery(activity, R.id.goodsodAC_uploadpic1_img);
        send(activity);
        assertEquals("لطفا عکس فاکتور را انتخاب کنید", ShadowToast.getTextOfLatestToast());
        // The invoice check runs before any upload: the picked receipt is not sent, and only the
        // detail load is counted.
        assertEquals(1, backend.requestCount());
    }

    @Test
    public void aRetryResumesAtTheFailedStep() throws Exception {
        GoodsOrderDetailActivity activity = preparing();
        GoodsOrders.pickFromGallery(activity, R.id.goodsodAC_uploadpic1_img);
        GoodsOrders.pickFromGallery(activity, R.id.goodsodAC_factor_img);
        // The receipt upload succeeds and the invoice upload gets 500, which stops the chain and
        // brings up the retry dialog.
        send(activity, 200, 500);
        assertEquals("/store/uploadpic?code=G7&type=pp1", backend.take().getPath());
        assertEquals("/store/uploadpic?code=G7&type=ppf", backend.take().getPath());

        backend.reply(200, "").reply(200, "");
        TestBackend.tapDialog("تلاش مجدد");
        TestBackend.idle();
        // The retry starts at the invoice upload; the receipt is not sent again.
        assertEquals("/store/uploadpic?code=G7&type=ppf", backend.take().getPath());
        assertEquals("/store/ordersend", backend.take().getPath());
        assertTrue(activity.isFinishing());
    }
}
