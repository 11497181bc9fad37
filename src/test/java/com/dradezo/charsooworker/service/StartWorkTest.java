/*
 * Tests for the start-work screen, opened with order code S1 after its details are loaded from the
 * backend. With GPS on, the test checks the shown fields and the dial intent, then starts work:
 * the posted form carries the typed message and the position from the simulated fix, and the
 * screen finishes. With GPS off, the start asks for location settings with request code 22. A
 * cancelled result only shows a toast; an OK result with the provider now on continues the start,
 * and a server refusal is shown while the screen stays open.
 */
package com.dradezo.charsooworker.service;

import static com.dradezo.charsooworker.service.ServiceOrders.form;
import static com.dradezo.charsooworker.service.ServiceOrders.gps;
import static com.dradezo.charsooworker.service.ServiceOrders.locate;
import static com.dradezo.charsooworker.service.ServiceOrders.message;
import static com.dradezo.charsooworker.service.ServiceOrders.order;
import static com.dradezo.charsooworker.service.ServiceOrders.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.EditText;

import com.dradezo.charsooworker.R;
import com.dradezo.charsooworker.TestBackend;
import com.dradezo.charsooworker.view.activity.ShoroeBKarActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class StartWorkTest {

    @Rule
    public TestBackend backend = new TestBackend();

    /**
     * The order reply is queued before setup(), because the screen loads the order named by the
     * ordercode extra while it is created.
     */
    private ShoroeBKarActivity open() throws Exception {
        backend.reply(order("S1", "شروع نشده", ""));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShoroeBKarActivity.class).putExtra("ordercode", "S1");
        ShoroeBKarActivity activity = Robolectric.buildActivity(ShoroeBKarActivity.class, intent).setup().get();
        TestBackend.idle();
        assertEquals("/personal/getorder?order_code=S1", backend.take().getPath());
        return activity;
    }

    @Test
    public void startsWorkWithTheDevicesPosition() throws Exception {
        // GPS and permissions are set before open(), so the screen is created with them already in
        // place.
        LocationManager gps = gps(true);
        ShoroeBKarActivity activity = open();
        assertEquals("لوله کشی", text(activity, R.id.shoroebkarAC_ordertitleinfobox_txt));
        assertEquals("علی رضایی", text(activity, R.id.shoroebkarAC_ordercustomername_txt));
        assertEquals("یکشنبه 1 فروردین 1400", text(activity, R.id.shoroebkarAC_orderdate_txt));
        // The price shown is service_price (250000), not cost (280000).
        assertEquals("250000", text(activity, R.id.shoroebkarAC_pricepaye_txt));
        activity.findViewById(R.id.shoroebkarAC_ordercustomerphone_txt).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        // Action and data are compared as one string; the number comes from
        // order_username_customer.
        assertEquals(Intent.ACTION_DIAL + " tel:09120000000", dial.getAction() + " " + dial.getDataString());

        ((EditText) activity.findViewById(R.id.shoroebkarAC_ordermessage_edt)).setText("در راه هستم");
        backend.reply(message(200, "ok"));
        activity.findViewById(R.id.shoroebkarAC_shoroebkar_btn).performClick();
        // The fix is delivered after the click, and the form below carries its coordinates, so the
        // start request waits for a position.
        locate(gps);
        TestBackend.idle();
        RecordedRequest request = backend.take();
        assertEquals("POST /personal/startOrder", request.getMethod() + " " + request.getPath());
        // Expected field order in the decoded form: order_code, description, positionslat,
        // positionslon.
        assertEquals("order_code=S1&description=در راه هستم&positionslat=35.7&positionslon=51.4", form(request));
        // A 200 reply closes the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutGpsItAsksForTheLocationSettings() throws Exception {
        LocationManager gps = gps(false);
        ShoroeBKarActivity activity = open();
        activity.findViewById(R.id.shoroebkarAC_shoroebkar_btn).performClick();
        assertEquals("لطفا برای انجام عملیات GPS خود را روشن نمایید", ShadowToast.getTextOfLatestToast());
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
        // The settings screen is opened for a result under request code 22, which routes its
        // answer back to this flow.
        assertEquals(22, settings.requestCode);

        // A cancelled result leaves GPS off, so only a toast appears and no request is queued.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertEquals("بدون روشن کردن GPS امکان شروع به کار وجود ندارد", ShadowToast.getTextOfLatestToast());

        // Turned on in the settings: the start goes on, and the server's refusal is shown.
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // A 409 reply whose message the screen should show as a toast.
        backend.reply(message(409, "این سفارش قبلا شروع شده است"));
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_OK, null);
        locate(gps);
        TestBackend.idle();
        assertEquals("/personal/startOrder", backend.take().getPath());
        assertEquals("این سفارش قبلا شروع شده است", ShadowToast.getTextOfLatestToast());
        // After the refusal the screen stays open, unlike after the 200 in the first test.
        assertFalse(activity.isFinishing());
    }
}
