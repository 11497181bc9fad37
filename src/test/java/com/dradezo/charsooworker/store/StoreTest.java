/*
 * Robolectric tests for the dashboard's store tab, hosted in a small activity. open() logs in,
 * queues the STORE reply, builds the host, idles the backend and advances the main looper so
 * product rows are bound, then checks the store request. The tests cover the shown store and
 * products, a failed load, the open/closed toggle, each product's availability toggle and price
 * dialog, the change count raised by add and edit results, and a detached and reattached view.
 * Toggle and price changes keep their new state only when the request succeeds.
 */
package com.dradezo.charsooworker.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;

import com.dradezo.charsooworker.R;
import com.dradezo.charsooworker.TestBackend;
import com.dradezo.charsooworker.view.activity.AddEditProductActivity;
import com.dradezo.charsooworker.view.activity.DialogActivity;
import com.dradezo.charsooworker.view.fragment.DashboardStoreFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import okhttp3.mockwebserver.RecordedRequest;

/** The dashboard's store tab: the store, its open/closed toggle and each product's jobs. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    @Rule
    public TestBackend backend = new TestBackend();

    /**
     * One store with status 1 and two pending changes, holding two products: Bread (id 7, primary,
     * status 1) and Jam (id 8, secondary, status 0, empty description).
     */
    static final String STORE = "{\"id\":5,\"store_name\":\"Nan\",\"store_status\":1,\"store_address\":\"Tehran\","
            + "\"store_description\":\"Bakery\",\"store_picture\":\"s.jpg\",\"count_change\":\"2\",\"mobile\":\"0912\","
            + "\"products\":[{\"id\":\"7\",\"product_name\":\"Bread\",\"product_price\":\"25000\",\"product_picture\":\"p.jpg\","
            + "\"product_description\":\"Fresh\",\"type\":\"primary_product\",\"product_status\":1},"
            + "{\"id\":\"8\",\"product_name\":\"Jam\",\"product_price\":\"5000\",\"product_picture\":\"j.jpg\","
            + "\"product_description\":\"\",\"type\":\"secondary_product\",\"product_status\":0}]}";

    /** Hosts the fragment and passes requests 13 and 14 on to it, as DashboardActivity does. */
    public static class Host extends AppCompatActivity {
        /**
         * Kept in a field so tests can reach the fragment's views and adapter.
         */
        DashboardStoreFragment store = new DashboardStoreFragment();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The app theme is set before super.onCreate so the AppCompat views inflate with it.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            // commitNow attaches the fragment synchronously, so its views exist once setup()
            // returns.
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, store).commitNow();
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Results reach the activity, so they are passed on to the fragment, whose change
            // count and list react to them.
            store.onActivityResult(requestCode, resultCode, data);
        }
    }

    private Host open() throws InterruptedException {
        backend.logIn("tok");
        backend.reply(STORE);
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        TestBackend.idle();
        // Rows are bound only after the looper runs, so the layout step comes before any row
        // lookup.
        layout();
        assertEquals("/personal/getpersonalstore", backend.take().getPath());
        return host;
    }

    private static void layout() {
        // Advances the main looper by 100 ms so posted and delayed UI work runs and RecyclerView
        // binds its rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static View row(Host host, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not bound, so layout()
        // must run first.
        return host.store.productRecyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static ToggleButton available(Host host, int position) {
        return row(host, position).findViewById(R.id.recyclerview_store_product_available_tgbtn);
    }

    /** Types a price into the row's price dialog and confirms it. */
    private static void enterPrice(Host host, int position, String price) {
        row(host, position).findViewById(R.id.recyclerview_store_product_priceupdate_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_main_price_edt)).setText(price);
        dialog.findViewById(R.id.dialog_main_confirm_btn).performClick();
    }

    @Test
    public void seeTheStore() throws Exception {
        Host host = open();
        View root = host.store.rootView;
        assertEquals("Nan", text(root, R.id.dashboardAC_storefrag_title_txt));
        assertEquals("Bakery", text(root, R.id.dashboardAC_storefrag_desc_txt));
        assertEquals("Tehran", text(root, R.id.dashboardAC_storefrag_address_txt));
        assertEquals("0912", text(root, R.id.dashboardAC_storefrag_phone_txt));
        assertTrue(host.store.openCloseToggle.isChecked());
        // count_change "2" from STORE appears in the count sentence.
        assertEquals("تعداد 2 درخواست تغییر شما در دست بررسی می باشد", text(root, R.id.dashboardAC_storefrag_changecount_txt));
        assertEquals("Bread", text(row(host, 0), R.id.recyclerview_store_product_name_txt));
        assertEquals("Fresh", text(row(host, 0), R.id.recyclerview_store_product_desc_txt));
        // The price is shown with thousands separators and a currency word: 25000 becomes "25,000
        // تومان".
        assertEquals("25,000 تومان", text(row(host, 0), R.id.recyclerview_store_product_price_txt));
        assertTrue(available(host, 0).isChecked());
        assertFalse(available(host, 1).isChecked());

        row(host, 0).findViewById(R.id.recyclerview_store_product_pic_img).performClick();
        Intent picture = shadowOf(host).getNextStartedActivity();
        assertEquals(DialogActivity.class.getName(), picture.getComponent().getClassName());
        // Tapping a product picture opens DialogActivity with the picture name in the pic extra.
        assertEquals("p.jpg", picture.getStringExtra("pic"));
    }

    @Test
    public void aFailedLoadShowsTheError() {
        backend.logIn("tok");
        backend.reply(500, "");
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        TestBackend.idle();
        // A 500 on the first load makes the error text visible.
        assertEquals(View.VISIBLE, host.store.errorText.getVisibility());
    }

    @Test
    public void openAndCloseTheStore() throws Exception {
        Host host = open();
        // An empty body counts as success here. The toggle was on, so the click sends status=0 and
        // the toggle stays off.
        backend.reply("");
        host.store.openCloseToggle.performClick();
        TestBackend.idle();
        RecordedRequest request = backend.take();
        assertEquals("/personalstore/status", request.getPath());
        assertEquals("status=0", request.getBody().readUtf8());
        assertEquals("انجام گردید", ShadowToast.getTextOfLatestToast());
        assertFalse(host.store.openCloseToggle.isChecked());

        // a failed change puts the toggle back
        backend.reply(500, "");
        host.store.openCloseToggle.performClick();
        TestBackend.idle();
        assertEquals("status=1", backend.take().getBody().readUtf8());
        assertEquals("انجام نگردید", ShadowToast.getTextOfLatestToast());
        assertFalse(host.store.openCloseToggle.isChecked());
    }

    @Test
    public void productAvailabilityKeepsItsStateOnlyAfterSuccess() throws Exception {
        Host host = open();
        backend.reply("");
        available(host, 1).performClick();
        TestBackend.idle();
        RecordedRequest request = backend.take();
        assertEquals("/personal/setproductstatus", request.getPath());
        // Jam was off, so the click sends status=1 for product 8.
        assertEquals("product_id=8&status=1", request.getBody().readUtf8());
        assertEquals("انجام گردید", ShadowToast.getTextOfLatestToast());
        // Rebinding rows from the adapter's data shows that the product itself now has status 1,
        // not just the button.
        host.store.productAdapter.notifyDataSetChanged();
        layout();
        assertTrue(available(host, 1).isChecked());

        backend.reply(500, "");
        available(host, 0).performClick();
        TestBackend.idle();
        layout();
        // Bread was on, so status=0 is sent; after the 500 its toggle is back on.
        assertEquals("product_id=7&status=0", backend.take().getBody().readUtf8());
        assertEquals("انجام نگردید", ShadowToast.getTextOfLatestToast());
        assertTrue(available(host, 0).isChecked());
    }

    @Test
    public void changeAPrice() throws Exception {
        Host host = open();
        backend.reply("{\"code\":200,\"message\":\"ok\",\"data\":\"\"}");
        enterPrice(host, 0, "30000");
        TestBackend.idle();
        layout();
        RecordedRequest request = backend.take();
        assertEquals("/Store/productchangePrice", request.getPath());
        // The price dialog posts the product id and the new price as a form.
        assertEquals("product_id=7&new_price=30000", request.getBody().readUtf8());
        assertEquals("30,000 تومان", text(row(host, 0), R.id.recyclerview_store_product_price_txt));
    }

    @Test
    public void aPriceOfOneIsRefused() throws Exception {
        Host host = open();
        enterPrice(host, 0, "1");
        TestBackend.idle();
        assertEquals("لطفا قیمت را به صورت صحیح وارد کنید", ShadowToast.getTextOfLatestToast());
        // A price of 1 is refused before any request, so taking with a timeout finds nothing.
        assertNull(backend.take(300));
    }

    @Test
    public void aPriceTheServerRefusesShowsItsMessage() throws Exception {
        Host host = open();
        backend.reply("{\"code\":400,\"message\":\"too high\",\"data\":\"\"}");
        enterPrice(host, 0, "30000");
        TestBackend.idle();
        layout();
        assertTrue(ShadowToast.showedToast("too high"));
        assertFalse(ShadowToast.showedToast("انجام گردید"));
        // A 400 reply shows the server's message and leaves the row at 25,000.
        assertEquals("25,000 تومان", text(row(host, 0), R.id.recyclerview_store_product_price_txt));
    }

    @Test
    public void addAndEditReturnRaiseTheChangeCount() throws Exception {
        Host host = open();
        host.store.rootView.findViewById(R.id.dashboardAC_storefrag_addproduct_btn).performClick();
        Intent add = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(AddEditProductActivity.class.getName(), add.getComponent().getClassName());
        assertFalse(add.hasExtra("id"));
        // receiveResult goes through Host.onActivityResult to the fragment; an OK add result
        // raises the count from 2 to 3.
        shadowOf(host).receiveResult(add, Activity.RESULT_OK, null);
        assertEquals("تعداد 3 درخواست تغییر شما در دست بررسی می باشد", host.store.changeCountText.getText().toString());

        row(host, 1).findViewById(R.id.recyclerview_store_product_edit_btn).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult edit = shadowOf(host).getNextStartedActivityForResult();
        // Editing row 1 (Jam) uses request code 13 and passes its id, name and secondary flag; an
        // OK result raises the count to 4.
        assertEquals(13, edit.requestCode);
        assertEquals("8", edit.intent.getStringExtra("id"));
        assertEquals("Jam", edit.intent.getStringExtra("name"));
        assertFalse(edit.intent.getBooleanExtra("isprimary", true));
        shadowOf(host).receiveResult(edit.intent, Activity.RESULT_OK, null);
        assertEquals("تعداد 4 درخواست تغییر شما در دست بررسی می باشد", host.store.changeCountText.getText().toString());
    }

    @Test
    public void aRebuiltViewShowsTheProductsAndChangesPrices() throws Exception {
        Host host = open();
        backend.reply(STORE);
        // Detaching and reattaching rebuilds the fragment's view, which reloads the store, so the
        // STORE reply is queued first and its request taken.
        host.getSupportFragmentManager().beginTransaction().detach(host.store).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(host.store).commitNow();
        TestBackend.idle();
        layout();
        backend.take();
        // The existing adapter is set on the new RecyclerView, and a price change through the
        // rebuilt rows still updates what they show.
        assertSame(host.store.productAdapter, host.store.productRecyclerView.getAdapter());
        assertEquals("Bread", text(row(host, 0), R.id.recyclerview_store_product_name_txt));

        backend.reply("{\"code\":200,\"message\":\"ok\",\"data\":\"\"}");
        enterPrice(host, 0, "30000");
        TestBackend.idle();
        layout();
        assertEquals("product_id=7&new_price=30000", backend.take().getBody().readUtf8());
        assertEquals("30,000 تومان", text(row(host, 0), R.id.recyclerview_store_product_price_txt));
    }
}
