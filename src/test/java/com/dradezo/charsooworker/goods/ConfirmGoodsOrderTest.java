/*
 * Drives the order detail screen through its confirm, cancel and prepare actions against a
 * scripted backend. Each test checks the request an action sends, the toast it shows and whether
 * the screen closes. Every test opens order G7 through GoodsOrders.open and drops the detail load
 * request. It then uses answer to queue a reply, tap and collect the request that went out.
 * Success closes the activity, a failed confirm leaves it open, and cancel asks through a
 * two-choice dialog first.
 */
package com.dradezo.charsooworker.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dradezo.charsooworker.R;
import com.dradezo.charsooworker.TestBackend;
import com.dradezo.charsooworker.util.Utils;
import com.dradezo.charsooworker.view.activity.GoodsOrderDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import okhttp3.mockwebserver.RecordedRequest;

/** Confirming, cancelling and preparing an order. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmGoodsOrderTest {

    /**
     * JUnit builds a fresh test instance per test, so each test gets its own backend and reply
     * queue.
     */
    @Rule
    public TestBackend backend = new TestBackend();

    /** Taps with the server set to answer with the given code; returns the request the tap made. */
    private RecordedRequest answer(int code, Runnable tap) throws Exception {
        // The reply is queued before the tap, so the request the tap sends finds its answer
        // waiting.
        backend.reply(code, "");
        tap.run();
        // Idling lets the answer reach the screen before the toast and the finishing state are
        // read.
        TestBackend.idle();
        return backend.take();
    }

    @Test
    public void confirmsAPendingOrder() throws Exception {
        GoodsOrderDetailActivity activity = GoodsOrders.open(backend, "معلق");
        // Drops the detail load that open made, so the next take returns the request the action
        // sent.
        backend.take();
        RecordedRequest accept = answer(200, () -> activity.findViewById(R.id.goodsodAC_operator_btn).performClick());
        assertEquals("/store/orderaccept", accept.getPath());
        // The body is a single form field carrying the orderuniquecode G7 from GoodsOrders.order.
        assertEquals("code=G7", accept.getBody().readUtf8());
        assertEquals("سفارش با موفقیت تایید گردید", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFailedConfirmKeepsTheOrderOpen() throws Exception {
        GoodsOrderDetailActivity activity = GoodsOrders.open(backend, "معلق");
        backend.take();
        // With a 500 answer the activity shows its retry toast instead of closing.
        answer(500, () -> activity.findViewById(R.id.goodsodAC_operator_btn).performClick());
        assertEquals("با مشکل مواجه شدیم مجددا امتحان کنید", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void cancelsAPendingOrderAfterAsking() throws Exception {
        GoodsOrderDetailActivity activity = GoodsOrders.open(backend, "معلق");
        backend.take();
        activity.findViewById(R.id.gordersAC_cancel_btn).performClick();
        // The first dialog choice sends nothing: the count stays at one, the detail load.
        TestBackend.tapDialog("خیر");
        assertEquals(1, backend.requestCount());

        activity.findViewById(R.id.gordersAC_cancel_btn).performClick();
        RecordedRequest cancel = answer(200, () -> TestBackend.tapDialog("بلی"));
        assertEquals("/store/ordercancelp", cancel.getPath());
        assertEquals("code=G7", cancel.getBody().readUtf8());
        assertEquals("سفارش با موفقیت لغو گردید", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void preparesAConfirmedOrderOnceTheNoticeIsAccepted() throws Exception {
        GoodsOrderDetailActivity activity = GoodsOrders.open(backend, "تایید فروشنده");
        backend.take();
        View prepare = activity.findViewById(R.id.goodsodAC_operator_btn);
        // Waiting out navigationDelay brings up the notice card while the operator button is still
        // hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(GoodsOrderDetailActivity.navigationDelay));
        assertEquals(View.GONE, prepare.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.goodsodAC_paybox_crdvw1).getVisibility());

        // Accepting the notice shows the button and fills the pay info with cashamount 16000 and
        // creditamount 20000 from the order JSON.
        activity.findViewById(R.id.ok_bt).performClick();
        assertEquals(View.VISIBLE, prepare.getVisibility());
        assertEquals(Utils.formatNumber("16000"), ((TextView) activity.findViewById(R.id.goodsodAC_payinfo_cash_txt)).getText().toString());
        assertEquals(Utils.formatNumber("20000"), ((TextView) activity.findViewById(R.id.goodsodAC_payinfo_credit_txt)).getText().toString());

        RecordedRequest request = answer(200, prepare::performClick);
        assertEquals("/store/orderprepare", request.getPath());
        assertEquals("سفارش با موفقیت اماده گردید", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
