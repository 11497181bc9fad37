package com.dradezo.charsooworker.e2e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import com.dradezo.charsooworker.R;
import com.dradezo.charsooworker.view.activity.AddEditProductActivity;
import com.dradezo.charsooworker.view.activity.DashboardActivity;
import com.dradezo.charsooworker.view.fragment.DashboardStoreFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Issue 7 end to end: the store tab against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class E2eStore extends E2eBase {

    String token;
    DashboardActivity dash;

    DashboardStoreFragment storeTab() {
        dash.navigationView.setSelectedItemId(R.id.dashboardAC_bottomnav_menu_1);
        idle();
        dash.navigationView.setSelectedItemId(R.id.dashboardAC_bottomnav_menu_2);
        idle();
        idleFor(100);
        return dash.storeFragment;
    }

    static View row(DashboardStoreFragment s, int pos) {
        RecyclerView.ViewHolder h = s.productRecyclerView.findViewHolderForAdapterPosition(pos);
        assertNotNull("no row " + pos, h);
        return h.itemView;
    }

    int rowOf(DashboardStoreFragment s, String name) {
        for (int i = 0; i < s.productAdapter.getItemCount(); i++)
            if (name.equals(s.productAdapter.products.get(i).getName())) return i;
        return -1;
    }

    String store() throws Exception {
        return get("personal/getpersonalstore", token);
    }

    /** Runs the add/edit screen the store started for result, then hands its result back. */
    AddEditProductActivity openEditor(int requestCode) {
        ShadowActivity.IntentForResult r = shadowOf(dash).getNextStartedActivityForResult();
        assertNotNull(r);
        assertEquals(requestCode, r.requestCode);
        return Robolectric.buildActivity(AddEditProductActivity.class, r.intent).setup().get();
    }

    void returnResult(AddEditProductActivity editor, int requestCode) {
        assertTrue("editor did not finish", editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        dash.onActivityResult(requestCode, shadowOf(editor).getResultCode(), null);
    }

    @Test
    public void storeJobs() throws Exception {
        token = logInSeeded();
        dash = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        idle();
        DashboardStoreFragment s = storeTab();
        assertEquals("فروشگاه لوازم رضایی", text(s.rootView, R.id.dashboardAC_storefrag_title_txt));
        assertEquals("09121234567", text(s.rootView, R.id.dashboardAC_storefrag_phone_txt));
        assertTrue(s.openCloseToggle.isChecked());
        assertEquals(4, s.productAdapter.getItemCount());
        assertEquals("فیلتر یخچال", text(row(s, 0), R.id.recyclerview_store_product_name_txt));
        assertEquals("120,000 تومان", text(row(s, 0), R.id.recyclerview_store_product_price_txt));

        // close and reopen the store
        s.openCloseToggle.performClick();
        idle();
        assertTrue(store(), store().contains("\"store_status\":0"));
        s.openCloseToggle.performClick();
        idle();
        assertTrue(store(), store().contains("\"store_status\":1"));

        // product 3 (unavailable) made available
        ToggleButton avail = row(s, 2).findViewById(R.id.recyclerview_store_product_available_tgbtn);
        assertFalse(avail.isChecked());
        avail.performClick();
        idle();
        assertTrue(store(), store().contains("\"id\":\"3\",\"product_name\":\"تسمه کولر آبی\",\"product_price\":\"40000\",\"product_picture\":\"p3.jpg\",\"product_description\":\"سایز A42\",\"type\":\"primary_product\",\"product_status\":1"));

        // new price for product 1
        row(s, 0).findViewById(R.id.recyclerview_store_product_priceupdate_btn).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.dialog_main_price_edt)).setText("130000");
        d.findViewById(R.id.dialog_main_confirm_btn).performClick();
        idle();
        idleFor(100);
        assertTrue(store(), store().contains("\"product_price\":\"130000\""));
        assertEquals("130,000 تومان", text(row(s, 0), R.id.recyclerview_store_product_price_txt));

        // add a product
        s.rootView.findViewById(R.id.dashboardAC_storefrag_addproduct_btn).performClick();
        AddEditProductActivity add = openEditor(14);
        ((EditText) add.findViewById(R.id.addeddpAC_name_edtf)).setText("ترموستات");
        ((EditText) add.findViewById(R.id.addeddpAC_desc_edtf)).setText("ترموستات یخچال");
        ((EditText) add.findViewById(R.id.addeddpAC_price_edtf)).setText("95000");
        add.findViewById(R.id.addeddpAC_save_btn).performClick();
        idle();
        returnResult(add, 14);
        assertTrue(store(), store().contains("\"product_name\":\"ترموستات\",\"product_price\":\"95000\""));
        s = storeTab();
        int added = rowOf(s, "ترموستات");
        assertTrue("reloaded store does not show the new product", added >= 0);
        assertEquals(5, s.productAdapter.getItemCount());

        // edit it
        row(s, added).findViewById(R.id.recyclerview_store_product_edit_btn).performClick();
        AddEditProductActivity edit = openEditor(13);
        assertEquals("ترموستات", ((EditText) edit.findViewById(R.id.addeddpAC_name_edtf)).getText().toString());
        ((EditText) edit.findViewById(R.id.addeddpAC_name_edtf)).setText("ترموستات دیجیتال");
        edit.findViewById(R.id.addeddpAC_save_btn).performClick();
        idle();
        returnResult(edit, 13);
        assertTrue(store(), store().contains("\"product_name\":\"ترموستات دیجیتال\",\"product_price\":\"95000\""));
        s = storeTab();
        added = rowOf(s, "ترموستات دیجیتال");
        assertTrue(added >= 0);

        // delete it
        row(s, added).findViewById(R.id.recyclerview_store_product_edit_btn).performClick();
        AddEditProductActivity del = openEditor(13);
        del.findViewById(R.id.addeddpAC_toolbar_delete_btn).performClick();
        tapDialog("بله");
        idle();
        returnResult(del, 13);
        assertFalse(store(), store().contains("ترموستات"));
        s = storeTab();
        assertEquals(4, s.productAdapter.getItemCount());
        assertEquals(-1, rowOf(s, "ترموستات دیجیتال"));
    }
}
