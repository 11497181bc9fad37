/*
 * Tests the sells tab list, the archive it opens, and how the tab behaves after its view is
 * rebuilt. The fragment is hosted in a bare activity, and its list load is answered with orders
 * built by GoodsOrders.order. Rows are laid out so their text, colour and clicks can be checked.
 * Row clicks must start the detail activity with the order code. The archive button starts
 * ArchiveActivity, which loads finished orders from its own path.
 */
package com.dradezo.charsooworker.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dradezo.charsooworker.R;
import com.dradezo.charsooworker.TestBackend;
import com.dradezo.charsooworker.view.activity.ArchiveActivity;
import com.dradezo.charsooworker.view.activity.GoodsOrderDetailActivity;
import com.dradezo.charsooworker.view.fragment.DashboardSellsFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The open goods orders in the sells tab, and the archive it opens. */
@RunWith(RobolectricTestRunner.class)
public class ListGoodsOrdersTest {

    @Rule
    public TestBackend backend = new TestBackend();

    private AppCompatActivity host;

    private DashboardSellsFragment showSellsTab() {
        // A bare AppCompatActivity hosts the fragment, so no dashboard is needed. commitNow
        // creates the view before idle lets the list request be answered.
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        DashboardSellsFragment sells = new DashboardSellsFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, sells).commitNow();
        TestBackend.idle();
        return sells;
    }

    private static View row(View root, int listId, int position) {
        RecyclerView list = root.findViewById(listId);
        // Rows exist only after layout. With an unspecified height the list can lay out every row,
        // so getChildAt matches the adapter position.
        GoodsOrders.layOut(list);
        return list.getChildAt(position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheOpenOrdersAndOpensOnesDetail() throws Exception {
        backend.reply("{\"data\":[" + GoodsOrders.order("معلق") + "]}");
        DashboardSellsFragment sells = showSellsTab();
        assertEquals("/store/ordersp", backend.take().getPath());

        View row = row(sells.rootView, R.id.dashboardAC_sellfrag_recyclerview, 0);
        TextView customer = row.findViewById(R.id.recyclerview_orders_title_txt);
        assertEquals("علی رضایی", customer.getText().toString());
        // The title colour follows the order status; for this status it is the pending colour.
        assertEquals(ContextCompat.getColor(host, R.color.recyclerview_order_pendingorder_txt), customer.getCurrentTextColor());
        assertEquals("1400-1-1", text(row, R.id.recyclerview_orders_date1_txt));
        assertEquals("10-12", text(row, R.id.recyclerview_orders_time1_txt));
        assertEquals("خیابان آزادی", text(row, R.id.recyclerview_orders_address_txt));
        // The description slot shows the customer mobile from the order, not its description
        // field.
        assertEquals("09120000000", text(row, R.id.recyclerview_orders_description_txt));
        assertEquals("معلق", text(row, R.id.recyclerview_orders_type_txt));

        // Tapping a row starts the detail screen with the order's code as the code extra.
        row.performClick();
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(GoodsOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("G7", detail.getStringExtra("code"));
    }

    @Test
    public void theArchiveListsFinishedOrdersAndOpensTheirDetail() throws Exception {
        backend.reply("{\"data\":[]}");
        DashboardSellsFragment sells = showSellsTab();
        sells.rootView.findViewById(R.id.dashboardAC_sellfrag_archive_imgbtn).performClick();
        Intent archive = shadowOf(host).getNextStartedActivity();
        assertEquals(ArchiveActivity.class.getName(), archive.getComponent().getClassName());
        assertEquals(1, archive.getIntExtra("mode", 0));

        // The rows follow the order of this data array, so row 1 is the second order.
        backend.reply("{\"data\":[" + GoodsOrders.order("تحویل شده") + "," + GoodsOrders.order("لغو شده") + "]}");
        ArchiveActivity activity = Robolectric.buildActivity(ArchiveActivity.class, archive).setup().get();
        TestBackend.idle();
        // The first take discards the sells tab's own list load, which was never taken; the second
        // is the archive load.
        backend.take();
        assertEquals("/store/ordersap", backend.take().getPath());
        View cancelled = row(activity.getWindow().getDecorView(), R.id.archiveAC_recyclerview, 1);
        assertEquals("لغو شده", text(cancelled, R.id.recyclerview_orders_type_txt));

        cancelled.performClick();
        assertEquals("G7", shadowOf(activity).getNextStartedActivity().getStringExtra("code"));
    }

    @Test
    public void aRebuiltTabKeepsShowingTheOrders() {
        String orders = "{\"data\":[" + GoodsOrders.order("معلق") + "]}";
        // Two replies are queued so that a second list load after re-attaching also gets an
        // answer.
        backend.reply(orders).reply(orders);
        DashboardSellsFragment sells = showSellsTab();
        // Detach and attach rebuild the fragment's view. The new list must get the fragment's kept
        // adapter, still holding its one order.
        host.getSupportFragmentManager().beginTransaction().detach(sells).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(sells).commitNow();

        RecyclerView list = sells.rootView.findViewById(R.id.dashboardAC_sellfrag_recyclerview);
        assertSame(sells.adapter, list.getAdapter());
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
