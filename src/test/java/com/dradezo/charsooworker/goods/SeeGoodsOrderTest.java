/*
 * Checks what the order detail screen shows for order G7: header fields, product rows, computed
 * totals, and which action controls each status reveals. Every test opens the screen through
 * GoodsOrders.open with a status string and reads views by id. Clicks on the phone number and
 * pictures are checked through the intents they start, without running the target screens, except
 * for one picture screen built at the end.
 */
package com.dradezo.charsooworker.goods;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradezo.charsooworker.R;
import com.dradezo.charsooworker.TestBackend;
import com.dradezo.charsooworker.util.Utils;
import com.dradezo.charsooworker.view.activity.Dialog2Activity;
import com.dradezo.charsooworker.view.activity.DialogActivity;
import com.dradezo.charsooworker.view.activity.GoodsOrderDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SeeGoodsOrderTest {

    @Rule
    public TestBackend backend = new TestBackend();

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheOrderItsProductsTotalsAndPictures() throws Exception {
        GoodsOrderDetailActivity activity = GoodsOrders.open(backend, "ارسال شده");
        View screen = activity.getWindow().getDecorView();
        // The detail is loaded with a GET that carries the code extra as a query parameter.
        assertEquals("/store/orderp?code=G7", backend.take().getPath());

        assertEquals("G7", text(screen, R.id.goodsodAC_detail_orderuniquecode_txt));
        assertEquals("علی رضایی", text(screen, R.id.goodsodAC_detail_ordercustomername_txt));
        // The date is shown converted, not as the raw deliverdate string of the order JSON.
        assertEquals("1400-1-1", text(screen, R.id.goodsodAC_detail_orderdate_txt));
        assertEquals("10-12", text(screen, R.id.goodsodAC_detail_ordertime_txt));
        assertEquals("خیابان آزادی", text(screen, R.id.goodsodAC_detail_orderaddress_txt));
        assertEquals("زنگ بزنید", text(screen, R.id.goodsodAC_detail_orderdesc_txt));
        assertEquals("نقدی", text(screen, R.id.goodsodAC_payinfo_type_txt));
        // Money fields go through Utils.formatNumber, while the totals below are asserted as plain
        // digits.
        assertEquals(Utils.formatNumber("16000"), text(screen, R.id.goodsodAC_pay_cash_txt));
        assertEquals(Utils.formatNumber("20000"), text(screen, R.id.goodsodAC_pay_etebar_txt));

        RecyclerView products = activity.findViewById(R.id.goodsodAC_recyclerview);
        GoodsOrders.layOut(products);
        View bread = products.getChildAt(0);
        assertEquals("نان", text(bread, R.id.recyclerview_goodsorder_product_title_txt));
        // Count 2 comes from counts[0], the entry for the first product in the order's counts
        // array.
        assertEquals("2", text(bread, R.id.recyclerview_goodsorder_product_count_txt));
        // The row price is unit price times count: 10000 × 2 = 20000.
        assertEquals(Utils.formatNumber("20000"), text(bread, R.id.recyclerview_goodsorder_product_price_txt));
        assertEquals("20000", text(screen, R.id.goodsodAC_priceproduct_txt));
        // The extras total comes from the secondary product: 500 × counts[1] of 1 = 500.
        assertEquals("500", text(screen, R.id.goodsodAC_pricemore_txt));
        assertEquals(Utils.formatNumber("5000"), text(screen, R.id.goodsodAC_pricedelivery_txt));
        // The whole is 20000 products + 500 extras + 5000 sending + 1000 packing = 26500, so
        // packingprice counts toward the total.
        assertEquals("26500", text(screen, R.id.goodsodAC_pricekol_txt));

        activity.findViewById(R.id.goodsodAC_detail_ordercustomerphone_txt).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent takes the number from customer_mobile as a tel: URI.
        assertEquals("tel:09120000000", dial.getDataString());

        bread.findViewById(R.id.recyclerview_goodsorder_product_pic_img).performClick();
        Intent productPicture = shadowOf(activity).getNextStartedActivity();
        assertEquals(DialogActivity.class.getName(), productPicture.getComponent().getClassName());
        // The product picture screen gets that product's product_picture value as its pic extra.
        assertEquals("p1.jpg", productPicture.getStringExtra("pic"));

        activity.findViewById(R.id.goodsodAC_uploadedpic1_img).performClick();
        Intent uploaded = shadowOf(activity).getNextStartedActivity();
        assertEquals(Dialog2Activity.class.getName(), uploaded.getComponent().getClassName());
        // The uploaded picture comes from the images entry of type cp1 and opens a different
        // dialog activity.
        assertEquals("c1.jpg", uploaded.getStringExtra("pic"));
        // Building that screen from the intent checks it starts with the pic extra it was given.
        Robolectric.buildActivity(Dialog2Activity.class, uploaded).setup();
    }

    @Test
    public void eachStatusOffersItsButtons() {
        // The two arrays line up by index: each status, and the operator button text it should
        // show, with null where the button is hidden.
        String[] statuses = {"معلق", "تایید فروشنده", "در حال آماده سازی", "ارسال شده", "تحویل شده", "لغو شده"};
        String[] operator = {"تایید سفارش", "آماده سازی", "ارسال", "تحویل و تسویه", null, null};
        for (int i = 0; i < statuses.length; i++) {
            // Each pass opens a fresh activity with its own queued reply; the load requests are
            // never taken.
            GoodsOrderDetailActivity activity = GoodsOrders.open(backend, statuses[i]);
            Button button = activity.findViewById(R.id.goodsodAC_operator_btn);
            // The status is passed as the assertion message, so a failure names the status that
            // broke.
            assertEquals(statuses[i], operator[i] == null ? View.GONE : View.VISIBLE, button.getVisibility());
            if (operator[i] != null) assertEquals(operator[i], button.getText().toString());
            // Cancel shows only for the first status, the invoice upload box only for the third,
            // and the delivery code field only for the fourth.
            assertEquals(statuses[i], i == 0 ? View.VISIBLE : View.GONE,
                    activity.findViewById(R.id.gordersAC_cancel_btn).getVisibility());
            assertEquals(statuses[i], i == 2 ? View.VISIBLE : View.GONE,
                    activity.findViewById(R.id.goodsodAC_uploadfactorbox_crdvw).getVisibility());
            assertEquals(statuses[i], i == 3 ? View.VISIBLE : View.GONE,
                    activity.findViewById(R.id.goodsodAC_delivercode_edt).getVisibility());
        }
    }

    @Test
    public void aDeliveredOrderShowsItsPayInformation() {
        View screen = GoodsOrders.open(backend, "تحویل شده").getWindow().getDecorView();
        // Unlike the prepare step, the pay info box is visible at once for this status, with no
        // notice to accept first.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.goodsodAC_payinfobox_crdvw).getVisibility());
        assertEquals(Utils.formatNumber("16000"), text(screen, R.id.goodsodAC_payinfo_cash_txt));
        assertEquals(Utils.formatNumber("20000"), text(screen, R.id.goodsodAC_payinfo_credit_txt));
    }
}
