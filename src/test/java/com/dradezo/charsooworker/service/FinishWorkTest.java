/*
 * Robolectric tests for PayanKActivity, which ends an in-progress order. It loads the order, takes
 * the service and parts costs and a photo, and uploads the photo. Only when a GPS fix arrives does
 * it post endOrder. The ServiceOrders helpers build the order JSON, fake the LocationManager,
 * deliver a fix and decode the form body. Requests are read in the order the backend recorded
 * them, after open has taken getorder.
 */
package com.dradezo.charsooworker.service;

import static com.dradezo.charsooworker.service.ServiceOrders.form;
import static com.dradezo.charsooworker.service.ServiceOrders.gps;
import static com.dradezo.charsooworker.service.ServiceOrders.locate;
import static com.dradezo.charsooworker.service.ServiceOrders.message;
import static com.dradezo.charsooworker.service.ServiceOrders.order;
import static com.dradezo.charsooworker.TestBackend.tapDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.widget.EditText;

import com.dradezo.charsooworker.R;
import com.dradezo.charsooworker.TestBackend;
import com.dradezo.charsooworker.view.activity.PayanKActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class FinishWorkTest {

    @Rule
    public TestBackend backend = new TestBackend();

    private PayanKActivity open() throws Exception {
        // The order is in progress with an empty canoffer, and its service price is what the cost
        // field shows after loading.
        backend.reply(order("S2", "در حال انجام", ""));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayanKActivity.class).putExtra("ordercode", "S2");
        PayanKActivity activity = Robolectric.buildActivity(PayanKActivity.class, intent).setup().get();
        TestBackend.idle();
        // The ordercode extra becomes the order_code query parameter of getorder.
        assertEquals("/personal/getorder?order_code=S2", backend.take().getPath());
        return activity;
    }

    /** Picks a picture from the gallery for the first photo, as the user does. */
    private static void pickPhoto(PayanKActivity activity) throws Exception {
        activity.findViewById(R.id.payankAC_orderimage1_img).performClick();
        tapDialog(activity.getString(R.string.dialog_main_gallery));
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        // Request code 1 is the one the first photo slot uses.
        assertEquals(1, gallery.requestCode);
        File file = new File(activity.getCacheDir(), "gallery.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // This screen keeps its worker in a field named thread, and joining it before idling makes
        // sure the picked photo has been handled.
        Field thread = PayanKActivity.class.getDeclaredField("thread");
        thread.setAccessible(true);
        ((Thread) thread.get(activity)).join();
        TestBackend.idle();
    }

    @Test
    public void finishesWithPhotoCostsAndPositionRetryingAFailedUpload() throws Exception {
        // gps(true) makes the provider report enabled and returns the manager that locate later
        // feeds a fix into.
        LocationManager gps = gps(true);
        PayanKActivity activity = open();
        EditText service = activity.findViewById(R.id.payankAC_orderpriceservice_edt);
        // The service cost is taken from the order and shown with thousands separators, so 250000
        // reads 250,000.
        assertEquals("250,000", service.getText().toString());
        ((EditText) activity.findViewById(R.id.payankAC_orderpricelavazem_edt)).setText("30000");
        pickPhoto(activity);

        // The first upload fails, so no end request may be sent yet.
        backend.reply(500, "");
        activity.findViewById(R.id.payankAC_payankar_btn).performClick();
        TestBackend.idle();
        RecordedRequest upload = backend.take();
        assertEquals("/personal/uploadImages", upload.getPath());
        String parts = upload.getBody().readUtf8();
        // The multipart body must carry the image_type_code field, the pp1 type and the order
        // code.
        assertTrue(parts.contains("name=\"image_type_code\"") && parts.contains("pp1") && parts.contains("S2"));

        // One reply is for the retried upload and one is for endOrder; message builds a reply with
        // status 200.
        backend.reply(200, "").reply(message(200, "ok"));
        tapDialog("تلاش مجدد");
        TestBackend.idle();
        assertEquals("/personal/uploadImages", backend.take().getPath());
        // endOrder goes out only after a location arrives, so the fix is delivered after the
        // upload has succeeded.
        locate(gps);
        TestBackend.idle();
        RecordedRequest end = backend.take();
        assertEquals("POST /personal/endOrder", end.getMethod() + " " + end.getPath());
        // Costs are sent without separators, so 250,000 becomes 250000 and the typed 30000 stays
        // as it is. The coordinates are those of the fix that locate delivered.
        assertEquals("order_code=S2&order_cast=250000&pieces_cast=30000&positionslat=35.7&positionslon=51.4", form(end));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void needsBothCostsAndGps() throws Exception {
        // GPS is off and the parts cost starts empty.
        gps(false);
        PayanKActivity activity = open();
        // With the parts cost empty, the cost check stops the click before GPS is looked at.
        activity.findViewById(R.id.payankAC_payankar_btn).performClick();
        assertEquals("لطفا هزینه خدمت و لوازم مصرفی را وارد نمایید", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.payankAC_orderpricelavazem_edt)).setText("0");
        activity.findViewById(R.id.payankAC_payankar_btn).performClick();
        assertEquals("لطفا برای انجام عملیات GPS خود را روشن نمایید", ShadowToast.getTextOfLatestToast());
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(22, settings.requestCode);
        // Coming back from settings canceled, with GPS still off, shows a final refusal toast.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertEquals("بدون روشن کردن GPS امکان پایان کار وجود ندارد", ShadowToast.getTextOfLatestToast());
    }
}
