/*
 * Robolectric tests for ErsalPishActivity, where a worker offers a price for a tender order. open
 * queues the order with a canoffer value and takes the offerorder GET. canoffer decides whether
 * the form is open, already answered, in which case a second request fetches the sent offer, or
 * closed. A sent offer is a POST to the same path. Its form carries the order id, amount,
 * description, and a date and time window taken from the radio group or, for the custom option,
 * from the day spinner and time buttons. Tests set the public discountSeekBar and currentHour
 * fields directly.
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
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.dradezo.charsooworker.R;
import com.dradezo.charsooworker.TestBackend;
import com.dradezo.charsooworker.view.activity.ErsalPishActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class SendOfferTest {

    @Rule
    public TestBackend backend = new TestBackend();

    private ErsalPishActivity open(String canoffer) throws Exception {
        // In these tests canoffer 1 opens the form, 2 shows an offer already sent and 0 closes the
        // tender.
        backend.reply(order("S7", "مناقصه", canoffer));
        // The screen is keyed by the order id extra, not by the S7 code it displays.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ErsalPishActivity.class).putExtra("order", "7");
        ErsalPishActivity activity = Robolectric.buildActivity(ErsalPishActivity.class, intent).setup().get();
        TestBackend.idle();
        assertEquals("/personal/offerorder?order=7", backend.take().getPath());
        return activity;
    }

    private static void choose(ErsalPishActivity activity, int option) {
        // The radio options have ids 1 and 2 for the order's two dates and 3 for a custom choice.
        RadioGroup dates = activity.findViewById(R.id.ersalpAC_choosedatetime_rdgp);
        dates.findViewById(option).performClick();
    }

    private static void send(ErsalPishActivity activity) {
        activity.findViewById(R.id.ersalpAC_offer_btn).performClick();
        // The idle after each click lets a reply arrive and any toast appear before the caller
        // asserts.
        TestBackend.idle();
    }

    @Test
    public void sendsAnOfferForTheOrdersSecondDate() throws Exception {
        ErsalPishActivity activity = open("1");
        assertEquals("S7", text(activity, R.id.ersalpAC_orderuniquecode_txt));
        assertEquals("اماده دریافت پیشنهاد", text(activity, R.id.ersalpAC_offerstatus_txt));
        assertEquals("یکشنبه 1 فروردین 1400", text(activity, R.id.ersalpAC_orderdate_txt));
        assertEquals("خیابان آزادی", text(activity, R.id.ersalpAC_orderaddress_txt));
        assertEquals("کارمزد ثبت قیمت پیشنهادی برای سفارش 5,000 تومان است", text(activity, R.id.ersalpAC_offerprice_txt));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ersalpAC_uploadedpicbox_lnlyt).getVisibility());
        RadioGroup dates = activity.findViewById(R.id.ersalpAC_choosedatetime_rdgp);
        assertEquals("1400-1-1 - ساعت 8 تا 12", ((RadioButton) dates.findViewById(1)).getText().toString());
        assertEquals("1400-1-2 - ساعت 16 تا 20", ((RadioButton) dates.findViewById(2)).getText().toString());

        choose(activity, 2);
        // The seek bar is set directly, and progress 60 is shown as 10.
        activity.discountSeekBar.setProgress(60);
        assertEquals("10", text(activity, R.id.ersalpishAC_darsadetakhfif_txt));
        EditText price = activity.findViewById(R.id.ersalpAC_offerprice_edt);
        // The price field reformats while it is typed, so 1250000 reads 1,250,000, yet the form
        // below carries the plain number.
        price.setText("1250000");
        assertEquals("1,250,000", price.getText().toString());

        backend.reply(message(200, "ok"));
        send(activity);
        RecordedRequest request = backend.take();
        assertEquals("POST /personal/offerorder", request.getMethod() + " " + request.getPath());
        // The second date option is sent as date=12 with its window, and description is empty
        // because none was typed.
        assertEquals("order=7&amount=1250000&description=&date=12&time=16 تا 20", form(request));
        assertEquals("پیشنهاد با موفقیت ثبت گردید", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eachCheckHasItsToastAndTheServersRefusalIsShown() throws Exception {
        ErsalPishActivity activity = open("1");
        // With nothing chosen, the date check comes first, ahead of the price check.
        send(activity);
        assertEquals("لطفا تاریخ یا زمان پیشنهادی خود را انتخاب کنید", ShadowToast.getTextOfLatestToast());
        choose(activity, 1);
        send(activity);
        assertEquals("مبلغ پیشنهادی خود را وارد نمایید", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.ersalpAC_offerprice_edt)).setText("90000");
        // Only now are both checks met, so a request goes out, and the server's 400 message
        // becomes the toast.
        backend.reply(message(400, "مبلغ پیشنهادی کمتر از حد مجاز است"));
        send(activity);
        // The first date option is sent as date=11 with the 8 to 12 window.
        assertTrue(form(backend.take()).endsWith("&date=11&time=8 تا 12"));
        assertEquals("مبلغ پیشنهادی کمتر از حد مجاز است", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aCustomOfferNeedsBothADayAndAWindow() throws Exception {
        ErsalPishActivity activity = open("1");
        // The custom option needs a day from the spinner and a time button, and at this point only
        // the 16 window is chosen.
        choose(activity, 3);
        ((EditText) activity.findViewById(R.id.ersalpAC_offerprice_edt)).setText("90000");
        activity.findViewById(R.id.ersalpAC_choosetime_16_rdbtn).performClick();
        send(activity);
        assertEquals("لطفا تاریخ یا زمان پیشنهادی خود را انتخاب کنید", ShadowToast.getTextOfLatestToast());
        Spinner days = activity.findViewById(R.id.ersalpAC_choosedate_spinner);
        // The spinner listener is called directly with position 1, standing in for the user's
        // selection.
        days.getOnItemSelectedListener().onItemSelected(days, null, 1, 1);
        send(activity);
        // The count of 1 is only the load, so choosing the day after the window still sent
        // nothing; the 16 button is clicked again below before the send goes through.
        assertEquals(1, backend.requestCount());

        activity.findViewById(R.id.ersalpAC_choosetime_16_rdbtn).performClick();
        backend.reply(message(200, "ok"));
        send(activity);
        // Spinner position 1 is sent as date=1 together with the 16 to 20 window.
        assertTrue(form(backend.take()).endsWith("&date=1&time=16 تا 20"));
    }

    @Test
    public void todaysPastTimeWindowsAreDisabled() throws Exception {
        ErsalPishActivity activity = open("1");
        // Fixing currentHour at 15 keeps the check of today's windows independent of the clock.
        activity.currentHour = 15;
        choose(activity, 3);
        Spinner days = activity.findViewById(R.id.ersalpAC_choosedate_spinner);
        assertEquals(View.VISIBLE, days.getVisibility());

        // Position 0 is today: at hour 15 the 8 and 12 windows are disabled while the 16 and 20
        // windows stay enabled.
        days.getOnItemSelectedListener().onItemSelected(days, null, 0, 0);
        assertFalse(activity.findViewById(R.id.ersalpAC_choosetime_8_rdbtn).isEnabled());
        assertFalse(activity.findViewById(R.id.ersalpAC_choosetime_12_rdbtn).isEnabled());
        assertTrue(activity.findViewById(R.id.ersalpAC_choosetime_16_rdbtn).isEnabled());
        assertTrue(activity.findViewById(R.id.ersalpAC_choosetime_20_rdbtn).isEnabled());

        // Picking another day enables the morning window again.
        days.getOnItemSelectedListener().onItemSelected(days, null, 1, 1);
        assertTrue(activity.findViewById(R.id.ersalpAC_choosetime_8_rdbtn).isEnabled());
    }

    @Test
    public void showsTheOfferAlreadySent() throws Exception {
        // canoffer 2 makes the screen also request the sent offer, so two replies are queued in
        // the order the requests go out.
        backend.reply(order("S7", "مناقصه", "2"));
        // An amount of -1 is shown as a text label instead of a price.
        backend.reply("{\"amount\":\"-1\",\"status\":\"در انتظار\",\"date\":\"1400-1-2\",\"time\":\"16 تا 20\",\"offerdate\":\"1399-12-30\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ErsalPishActivity.class).putExtra("order", "7");
        ErsalPishActivity activity = Robolectric.buildActivity(ErsalPishActivity.class, intent).setup().get();
        TestBackend.idle();
        // The first request is the order load, and only the second, for the offer, is checked.
        backend.take();
        assertEquals("/personal/offer?order=7", backend.take().getPath());

        assertEquals("شما قبلا پیشنهاد خود را ارسال کرده اید", text(activity, R.id.ersalpAC_offerstatus_txt));
        // The offer button is hidden and the details card shows the stored offer's fields.
        assertEquals(View.GONE, activity.findViewById(R.id.ersalpAC_offer_btn).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ersalpAC_offerdetail_crdvw).getVisibility());
        assertEquals("توافقی", text(activity, R.id.ersalpAC_offerdetail_price_txt));
        assertEquals("در انتظار", text(activity, R.id.ersalpAC_offerdetail_status_txt));
        assertEquals("1400-1-2", text(activity, R.id.ersalpAC_offerdetail_date_txt));
        assertEquals("16 تا 20", text(activity, R.id.ersalpAC_offerdetail_time_txt));
        assertEquals("1399-12-30", text(activity, R.id.ersalpAC_offerdetail_dateoffer_txt));
    }

    @Test
    public void aClosedTenderTakesNoOffer() throws Exception {
        // With canoffer 0 the status text changes and the offer button is hidden.
        ErsalPishActivity activity = open("0");
        assertEquals("عدم امکان ارسال پیشنهاد", text(activity, R.id.ersalpAC_offerstatus_txt));
        assertEquals(View.GONE, activity.findViewById(R.id.ersalpAC_offer_btn).getVisibility());
    }
}
