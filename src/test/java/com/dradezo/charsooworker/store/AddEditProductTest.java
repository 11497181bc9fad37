/*
 * Robolectric tests for the add/edit product screen, run against a stubbed backend after logging
 * in. An empty intent opens the screen in add mode, and editIntent's extras open it in edit mode.
 * Pictures come either from the gallery, as a small PNG served through the shadow content
 * resolver, or from a camera file named by Utils.lastImagePath. Both are processed on
 * activity.workerThread, which tests join before idling the main looper. Saving posts JSON to
 * create or edit; a new picture is uploaded under the id the create reply returns, and a failed
 * upload can be retried from a dialog.
 */
package com.dradezo.charsooworker.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dradezo.charsooworker.R;
import com.dradezo.charsooworker.TestBackend;
import com.dradezo.charsooworker.util.Utils;
import com.dradezo.charsooworker.view.activity.AddEditProductActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.RecordedRequest;

/** Adding, editing and deleting a product on AddEditProductActivity. */
@RunWith(RobolectricTestRunner.class)
public class AddEditProductTest {
    @Rule
    public TestBackend backend = new TestBackend();

    /**
     * Runs before each test, so every test acts as the logged-in user with token "tok".
     */
    @Before
    public void logIn() {
        backend.logIn("tok");
    }

    private static AddEditProductActivity open(Intent intent) {
        return Robolectric.buildActivity(AddEditProductActivity.class, intent).setup().get();
    }

    /**
     * The extras the edit mode reads. isprimary false makes this a secondary product, and
     * editAProduct expects the price field to be hidden for it.
     */
    private static Intent editIntent() {
        return new Intent().putExtra("id", "8").putExtra("name", "Jam").putExtra("desc", "")
                .putExtra("picture", "j.jpg").putExtra("isprimary", false);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Picks a picture from the gallery through the picture dialog. */
    private static void pickPicture(AddEditProductActivity activity) throws InterruptedException {
        click(activity, R.id.addeddpAC_editpic_btn);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_main_gallery_btn).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4x4 PNG is registered under a content URI, so the screen can open the picked picture
        // through its content resolver.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/1");
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(uri));
        // Picture handling runs on workerThread, so the test joins it before running the
        // main-looper work it posts.
        activity.workerThread.join();
        TestBackend.idle();
    }

    @Test
    public void addAProductWithAPicture() throws Exception {
        AddEditProductActivity activity = open(new Intent());
        assertEquals("افزودن محصول", ((TextView) activity.findViewById(R.id.addeddpAC_toolbar_title_txt)).getText().toString());
        type(activity, R.id.addeddpAC_name_edtf, "Bread");
        type(activity, R.id.addeddpAC_desc_edtf, "Fresh");
        type(activity, R.id.addeddpAC_price_edtf, "25000");
        // The field shows thousands separators as it is typed ("25,000"), but the create body
        // still sends "25000".
        assertEquals("25,000", ((EditText) activity.findViewById(R.id.addeddpAC_price_edtf)).getText().toString());
        pickPicture(activity);
        assertTrue(activity.hasNewImage);

        // Replies are consumed in order: the create succeeds and returns "77" as the new product
        // id, then the picture upload gets a 500.
        backend.reply("{\"code\":200,\"message\":\"ثبت شد\",\"data\":\"77\"}");
        backend.reply(500, "");
        click(activity, R.id.addeddpAC_save_btn);
        TestBackend.idle();
        RecordedRequest create = backend.take();
        assertEquals("/Store/productcreate", create.getPath());
        String body = create.getBody().readUtf8();
        assertTrue(body, body.contains("\"product_name\":\"Bread\"") && body.contains("\"product_price\":\"25000\"")
                && body.contains("\"product_description\":\"Fresh\"") && body.contains("\"type\":\"primary_product\""));
        assertTrue(ShadowToast.showedToast("ثبت شد"));
        RecordedRequest upload = backend.take();
        assertEquals("/Store/uploadproductimage", upload.getPath());
        // The upload names the id taken from the create reply.
        assertTrue(upload.getBody().readUtf8().contains("77"));
        // After the failed upload the screen stays open and shows the retry dialog.
        assertFalse(activity.isFinishing());

        // the failed upload offers a retry, which uploads again under the same id
        backend.reply("");
        // Button 2 of the latest dialog is the retry; the empty reply queued above lets it
        // succeed, after which the screen finishes with RESULT_OK.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_main_button2_btn).performClick();
        TestBackend.idle();
        RecordedRequest retry = backend.take();
        assertEquals("/Store/uploadproductimage", retry.getPath());
        assertTrue(retry.getBody().readUtf8().contains("77"));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCameraFileThatCannotBeDecodedLeavesThePictureAsItWas() throws Exception {
        AddEditProductActivity activity = open(new Intent());
        File photo = new File(activity.getFilesDir(), "IMG_1.jpg");
        Files.write(photo.toPath(), "no picture".getBytes());
        // The camera result is read from the path in Utils.lastImagePath.
        Utils.lastImagePath = photo.getAbsolutePath();
        AtomicReference<Throwable> crash = new AtomicReference<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // An exception thrown on workerThread would otherwise be lost, so the default handler
        // records it; the original handler is restored in finally.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash.set(e));
        try {
            // Request code 5 with no data stands for a camera result, whose picture is the file
            // written above.
            activity.onActivityResult(5, Activity.RESULT_OK, null);
            activity.workerThread.join();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        assertNull(crash.get());
        // The failed decode neither crashes nor marks a new image.
        assertFalse(activity.hasNewImage);
    }

    @Test
    public void addingNeedsANameAndAPrice() {
        AddEditProductActivity activity = open(new Intent());
        click(activity, R.id.addeddpAC_save_btn);
        // The name is checked before the price, so an empty form reports the name first.
        assertEquals("نام محصول را به صورت کامل وارد نمایید", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.addeddpAC_name_edtf, "Bread");
        click(activity, R.id.addeddpAC_save_btn);
        assertEquals("لطفا قیمت محصول را وارد کنید", ShadowToast.getTextOfLatestToast());
        // Neither failed check reaches the backend.
        assertEquals(0, backend.requestCount());
    }

    @Test
    public void aSecondaryProductHasNoDescriptionAndTheServerMayRefuseIt() throws Exception {
        AddEditProductActivity activity = open(new Intent());
        type(activity, R.id.addeddpAC_name_edtf, "Jam");
        type(activity, R.id.addeddpAC_desc_edtf, "Sweet");
        type(activity, R.id.addeddpAC_price_edtf, "5000");
        // Choosing secondary hides the description field.
        click(activity, R.id.addeddpAC_secp_rdbtn);
        assertEquals(View.GONE, activity.findViewById(R.id.addeddpAC_desc_til).getVisibility());

        backend.reply("{\"code\":400,\"message\":\"duplicate\",\"data\":\"\"}");
        click(activity, R.id.addeddpAC_save_btn);
        TestBackend.idle();
        String body = backend.take().getBody().readUtf8();
        // The typed "Sweet" is not sent: a secondary product is saved with an empty description.
        assertTrue(body, body.contains("\"product_description\":\"\"") && body.contains("\"type\":\"secondary_product\""));
        // A 400 reply shows its message and keeps the screen open.
        assertEquals("duplicate", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void editAProduct() throws Exception {
        AddEditProductActivity activity = open(editIntent());
        assertEquals("ویرایش محصول", ((TextView) activity.findViewById(R.id.addeddpAC_toolbar_title_txt)).getText().toString());
        assertEquals("Jam", ((EditText) activity.findViewById(R.id.addeddpAC_name_edtf)).getText().toString());
        assertTrue(((android.widget.RadioButton) activity.findViewById(R.id.addeddpAC_secp_rdbtn)).isChecked());
        // In this edit the price field is hidden, and the delete button is shown.
        assertEquals(View.GONE, activity.findViewById(R.id.addeddpAC_price_til).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.addeddpAC_toolbar_delete_btn).getVisibility());

        type(activity, R.id.addeddpAC_name_edtf, "Jam jar");
        backend.reply("{\"code\":200,\"message\":\"ok\",\"data\":\"8\"}");
        click(activity, R.id.addeddpAC_save_btn);
        TestBackend.idle();
        RecordedRequest edit = backend.take();
        assertEquals("/Store/productedit", edit.getPath());
        String body = edit.getBody().readUtf8();
        // The edit body carries the id from the intent extras together with the changed name.
        assertTrue(body, body.contains("\"id\":\"8\"") && body.contains("\"product_name\":\"Jam jar\""));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void deleteAProduct() throws Exception {
        AddEditProductActivity activity = open(editIntent());
        click(activity, R.id.addeddpAC_toolbar_delete_btn);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Button 1 of the confirmation dialog is the yes button that sends the delete.
        assertEquals("بله", ((TextView) confirm.findViewById(R.id.dialog_main_button1_btn)).getText().toString());
        backend.reply("{\"code\":200,\"message\":\"ok\",\"data\":\"\"}");
        confirm.findViewById(R.id.dialog_main_button1_btn).performClick();
        TestBackend.idle();
        RecordedRequest delete = backend.take();
        assertEquals("/Store/productdelete", delete.getPath());
        // Delete is posted as a plain form with only the product id.
        assertEquals("product_id=8", delete.getBody().readUtf8());
        assertEquals("در خواست حذف محصول ثبت شد و انجام میشه", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
