/*
 * Robolectric tests for DaryafteHazineActivity, which shows a finished order's costs and posts
 * reckoningorder to settle it. open loads order S3 with a given status and an archive flag. A
 * refused settlement keeps the screen open and shows the server's message, while an accepted one
 * finishes it. A settled archived order hides the button.
 */
package com.dradezo.charsooworker.service;

import static com.dradezo.charsooworker.service.ServiceOrders.form;
import static com.dradezo.charsooworker.service.ServiceOrders.message;
import static com.dradezo.charsooworker.service.ServiceOrders.order;
import static com.dradezo.charsooworker.service.ServiceOrders.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.dradezo.charsooworker.R;
import com.dradezo.charsooworker.TestBackend;
import com.dradezo.charsooworker.view.activity.DaryafteHazineActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class ReceivePaymentTest {

    @Rule
    public TestBackend backend = new TestBackend();

    private DaryafteHazineActivity open(String type, boolean archive) throws Exception {
        // The status string is the only order field that varies, and archive travels as an intent
        // extra.
        backend.reply(order("S3", type, ""));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DaryafteHazineActivity.class)
                .putExtra("ordercode", "S3").putExtra("archive", archive);
        DaryafteHazineActivity activity = Robolectric.buildActivity(DaryafteHazineActivity.class, intent).setup().get();
        TestBackend.idle();
        assertEquals("/personal/getorder?order_code=S3", backend.take().getPath());
        return activity;
    }

    @Test
    public void receivesThePaymentOfAFinishedOrder() throws Exception {
        DaryafteHazineActivity activity = open("انجام شده", false);
        assertEquals("لوله کشی", text(activity, R.id.daryafthazAC_ordertitle_txt));
        assertEquals("یکشنبه 1 فروردین 1400", text(activity, R.id.daryafthazAC_orderdate_txt));
        assertEquals("250,000 تومان", text(activity, R.id.daryafthazAC_priceservice_txt));
        // The total of 280,000 is above the 250,000 service cost and is formatted the same way,
        // with separators and a currency word.
        assertEquals("280,000 تومان", text(activity, R.id.daryafthazAC_pricekol_txt));

        // The message from a 400 reply is shown unchanged as the toast.
        backend.reply(message(400, "این سفارش قبلا تسویه شده است"));
        activity.findViewById(R.id.daryafthazAC_daryaft_btn).performClick();
        TestBackend.idle();
        RecordedRequest request = backend.take();
        // Method, path and form body are joined so that one assertion checks all three, and the
        // body holds only the order code.
        assertEquals("POST /personal/reckoningorder order_code=S3", request.getMethod() + " " + request.getPath() + " " + form(request));
        assertEquals("این سفارش قبلا تسویه شده است", ShadowToast.getTextOfLatestToast());
        // After a refusal the activity stays open, so the button can be pressed again.
        assertFalse(activity.isFinishing());

        backend.reply(message(200, "ok"));
        activity.findViewById(R.id.daryafthazAC_daryaft_btn).performClick();
        TestBackend.idle();
        // On success the toast is the app's own text, not the server's ok message.
        assertEquals("تسویه سفارش با موفقیت ثبت گردید", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSettledOrderIsReadOnly() throws Exception {
        // An archived order that is already settled.
        DaryafteHazineActivity activity = open("تسویه شده", true);
        assertEquals("S3", text(activity, R.id.daryafthazAC_orderuniquecode_txt));
        // The settle button is gone, so the order cannot be settled again.
        assertEquals(View.GONE, activity.findViewById(R.id.daryafthazAC_daryaft_btn).getVisibility());
    }
}
