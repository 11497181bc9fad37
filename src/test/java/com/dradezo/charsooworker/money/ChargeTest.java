/*
 * Drives the wallet charge screen. The screen loads balances from the dashboard-detail endpoint,
 * formats amounts with thousands separators and keeps the preset radio buttons in step with the
 * typed amount. It validates a payment and then either moves income into charge or asks the
 * gateway for a token and opens the browser. open queues the dashboard reply and takes the load
 * request, so later takes see only payment calls. pay types an amount, taps pay, lets the backend
 * finish and returns the latest toast, which is how each validation message is read.
 */
package com.dradezo.charsooworker.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dradezo.charsooworker.R;
import com.dradezo.charsooworker.TestBackend;
import com.dradezo.charsooworker.view.activity.ChargeActivity;
import com.dradezo.charsooworker.view.activity.TransactionsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class ChargeTest {

    @Rule
    public TestBackend backend = new TestBackend();

    /**
     * Builds the dashboard-detail JSON with a chosen charge balance; income is fixed at 500000,
     * which gives the income-payment checks a known limit.
     */
    static String dashboard(String charge) {
        return "{\"emtiaz\":80,\"incomecash\":\"500000\",\"chargecash\":\"" + charge + "\"}";
    }

    private ChargeActivity open() throws Exception {
        backend.reply(dashboard("40000"));
        ChargeActivity activity = Robolectric.buildActivity(ChargeActivity.class).setup().get();
        TestBackend.idle();
        assertEquals("/personal/dashboarddetail", backend.take().getPath());
        return activity;
    }

    private static String text(ChargeActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String pay(ChargeActivity activity, String amount) {
        ((EditText) activity.findViewById(R.id.chargeAC_addcahrge_edt)).setText(amount);
        activity.findViewById(R.id.chargeAC_addcahrge_btn).performClick();
        TestBackend.idle();
        // If a tap shows no toast, the value returned here is an earlier toast, so callers compare
        // it straight after each pay.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void showsBalancesKeepsPresetsAndAmountInStepAndOpensTurnover() throws Exception {
        ChargeActivity activity = open();
        assertEquals("40,000", text(activity, R.id.chargeAC_charge_txt));
        assertEquals("500,000", text(activity, R.id.chargeAC_income_txt));

        EditText amount = activity.findViewById(R.id.chargeAC_addcahrge_edt);
        RadioGroup presets = activity.findViewById(R.id.chargeAC_addcahrge_rdgrp);
        // Choosing the 50 preset fills the amount field with the formatted value.
        activity.findViewById(R.id.chargeAC_addcahrge50_rdbtn).performClick();
        assertEquals("50,000", amount.getText().toString());
        // Typing a preset's exact value checks that preset's radio button.
        amount.setText("100000");
        assertEquals("100,000", amount.getText().toString());
        assertTrue(((RadioButton) activity.findViewById(R.id.chargeAC_addcahrge100_rdbtn)).isChecked());
        // A value that matches no preset clears the group; -1 is RadioGroup's id for no selection.
        amount.setText("1234567");
        assertEquals("1,234,567", amount.getText().toString());
        assertEquals(-1, presets.getCheckedRadioButtonId());

        activity.findViewById(R.id.chargeAC_toolbar_gardesh_btn).performClick();
        assertEquals(TransactionsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachCheckStopsThePaymentWithItsMessage() throws Exception {
        ChargeActivity activity = open();
        // The checks run in order: an empty amount, then 999, which is too small, then 20000 with
        // no payment method chosen.
        assertEquals("لطفا مبلغ مورد نظر خود را وارد کنید", pay(activity, ""));
        assertEquals("امکان انجام شارژ با این مبلغ وجود ندارد", pay(activity, "999"));
        assertEquals("لطفا روش پرداخت خود را انتخاب کنید.", pay(activity, "20000"));
        // With income chosen: 600000 exceeds the 500000 income; 400000 fits the balance but still
        // gets its own rejection message; 3,000,000,000, typed with separators and beyond int
        // range, gets the balance message.
        activity.findViewById(R.id.chargeAC_incomepay_mtcrdvw).performClick();
        assertEquals("میزان موجودی حساب درآمد شما کافی نمی باشد", pay(activity, "600000"));
        assertEquals("امکان انتقال اعتبار با این مبلغ وجود ندارد", pay(activity, "400000"));
        assertEquals("میزان موجودی حساب درآمد شما کافی نمی باشد", pay(activity, "3,000,000,000"));
        // None of these attempts reached the backend.
        assertEquals(1, backend.requestCount());
    }

    @Test
    public void payingFromIncomeReloadsTheBalances() throws Exception {
        ChargeActivity activity = open();
        activity.findViewById(R.id.chargeAC_incomepay_mtcrdvw).performClick();
        // Two replies are queued in order: the transfer's empty 200, then a dashboard reload in
        // which charge is now 60000.
        backend.reply(200, "").reply(dashboard("60000"));
        assertEquals("با موفقیت انجام گردید", pay(activity, "20000"));
        RecordedRequest charge = backend.take();
        assertEquals("/pay/intoch", charge.getPath());
        // The transfer is form-encoded and carries only the amount.
        assertEquals("amount=20000", charge.getBody().readUtf8());
        assertEquals("/personal/dashboarddetail", backend.take().getPath());
        // The reloaded charge balance is shown with a separator.
        assertEquals("60,000", text(activity, R.id.chargeAC_charge_txt));
    }

    @Test
    public void theGatewayOpensTheBrowserWithTheToken() throws Exception {
        ChargeActivity activity = open();
        activity.findViewById(R.id.chargeAC_gatepay_mtcrdvw).performClick();
        // A 500 from the gateway shows the try-later toast; that request is taken so the next take
        // reads the second attempt.
        backend.reply(500, "{}");
        assertEquals("لطفا در زمانی دیگر مجددا تلاش کنید", pay(activity, "50000"));
        backend.take();

        backend.reply("{\"code\":\"TK1\"}");
        pay(activity, "50000");
        // The gateway request also sends type=worker.
        assertEquals("amount=50000&type=worker", backend.take().getBody().readUtf8());
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The returned code is appended as the paytoken query of the payment page address.
        assertEquals("https://panel.example/pay?paytoken=TK1", browser.getDataString());
    }
}
