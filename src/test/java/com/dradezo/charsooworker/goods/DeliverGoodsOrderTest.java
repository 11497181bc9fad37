/*
 * Checks delivery of an order in the sent status. The code typed in the delivery field is posted
 * together with the order code. The JSON code field of the answer decides between a success toast
 * that closes the screen and the server's error text. A code that is too short is stopped on the
 * device, and no request is sent.
 */
package com.dradezo.charsooworker.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.dradezo.charsooworker.R;
import com.dradezo.charsooworker.TestBackend;
import com.dradezo.charsooworker.view.activity.GoodsOrderDetailActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.RecordedRequest;

/** Delivering a sent order with the code the customer gives. */
@RunWith(RobolectricTestRunner.class)
public class DeliverGoodsOrderTest {

    @Rule
    public TestBackend backend = new TestBackend();

    private GoodsOrderDetailActivity activity;

    @Before
    public void openASentOrder() throws Exception {
        // Runs before each test and drops the detail load, so only delivery requests remain to
        // take.
        activity = GoodsOrders.open(backend, "ارسال شده");
        backend.take();
    }

    private void deliver(String code) {
        ((EditText) activity.findViewById(R.id.goodsodAC_delivercode_edt)).setText(code);
        activity.findViewById(R.id.goodsodAC_operator_btn).performClick();
        TestBackend.idle();
    }

    @Test
    public void deliversWithTheCustomersCode() throws Exception {
        // Both answers in this file differ only in their JSON code field, so success is decided
        // from that field.
        backend.reply("{\"code\":\"200\",\"error\":\"\"}");
        // The spaces around the code are trimmed before sending, as the body asserted below shows.
        deliver(" 12345 ");
        RecordedRequest request = backend.take();
        assertEquals("/store/orderdeliver", request.getPath());
        assertEquals("code=G7&confirmcode=12345", request.getBody().readUtf8());
        assertEquals("سفارش با موفقیت تایید گردید", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aShortCodeIsRefusedAndAWrongOneShowsTheServersError() {
        // Three digits are refused on the device: the count stays at the one detail load. A
        // five-digit wrong code does reach the server, and its error field becomes the toast.
        deliver("123");
        assertEquals("بدون وارد کردن کد تایید تحویل امکان تسویه حساب وجود ندارد", ShadowToast.getTextOfLatestToast());
        assertEquals(1, backend.requestCount());

        backend.reply("{\"code\":\"400\",\"error\":\"کد تحویل اشتباه است\"}");
        deliver("99999");
        assertEquals("کد تحویل اشتباه است", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
