/*
 * Robolectric tests for the worker's order list screen, its day menu, its search screen and which
 * screen a tapped order opens. Every backend exchange follows the same order: queue a reply on the
 * test backend, trigger the screen, run TestBackend.idle so the response is delivered, then take
 * the recorded request to check its path and parameters. Replies are consumed in the order they
 * were queued, so each one must be queued before the action that sends its request. The open and
 * pickDay helpers follow this order for the screen's first load and for each menu choice.
 */
package com.dradezo.charsooworker.service;

import static com.dradezo.charsooworker.service.ServiceOrders.layOut;
import static com.dradezo.charsooworker.service.ServiceOrders.list;
import static com.dradezo.charsooworker.service.ServiceOrders.order;
import static com.dradezo.charsooworker.service.ServiceOrders.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradezo.charsooworker.R;
import com.dradezo.charsooworker.TestBackend;
import com.dradezo.charsooworker.view.activity.ArchiveActivity;
import com.dradezo.charsooworker.view.activity.DaryafteHazineActivity;
import com.dradezo.charsooworker.view.activity.PayanKActivity;
import com.dradezo.charsooworker.view.activity.SearchOrderActivity;
import com.dradezo.charsooworker.view.activity.ShoroeBKarActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.RecordedRequest;

/** The worker's service orders (ArchiveActivity, mode 0), its day menu, search, and where a tap leads. */
@RunWith(RobolectricTestRunner.class)
public class ServiceOrderListTest {

    /**
     * A new backend is made for each test; the helpers below share its queue of replies and
     * recorded requests.
     */
    @Rule
    public TestBackend backend = new TestBackend();

    /**
     * Queues the reply before building the activity, because setup() itself sends the first
     * request for finished orders; idle() then lets that response reach the list.
     */
    private ArchiveActivity open(String... orders) throws Exception {
        backend.reply(list(orders));
        ArchiveActivity activity = Robolectric.buildActivity(ArchiveActivity.class).setup().get();
        TestBackend.idle();
        RecordedRequest request = backend.take();
        assertEquals("POST /personal/finishedOrders", request.getMethod() + " " + request.getPath());
        return activity;
    }

    /**
     * Queues the reply, opens the power menu from the archive button and clicks one entry; the
     * caller takes and checks the request, since each position sends a different one.
     */
    private void pickDay(ArchiveActivity activity, int position, String orders) {
        backend.reply(orders);
        activity.findViewById(R.id.archiveAC_archive_btn).performClick();
        ListView menu = activity.powerMenu.getListView();
        // The menu must hold 8 entries. In these tests position 0 loads all related orders and
        // position 3 loads the orders of day 2.
        assertEquals(8, menu.getCount());
        menu.performItemClick(null, position, position);
        TestBackend.idle();
    }

    @Test
    public void opensOnFinishedOrdersAndTheDayMenuFillsTheSameList() throws Exception {
        // One finished order loaded at start gives the adapter one item.
        ArchiveActivity activity = open(order("S1", "انجام شده", ""));
        RecyclerView list = activity.findViewById(R.id.archiveAC_recyclerview);
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        assertEquals(1, adapter.getItemCount());

        // Menu position 0 replaces the list's contents with the two orders in the reply.
        pickDay(activity, 0, list(order("S1", "انجام شده", ""), order("S2", "شروع نشده", "")));
        RecordedRequest all = backend.take();
        assertEquals("POST /personal/allRelatedOrders", all.getMethod() + " " + all.getPath());
        assertEquals(2, adapter.getItemCount());

        pickDay(activity, 3, list(order("S3", "در حال انجام", "")));
        assertEquals("/personal/ordersofday?days=2", backend.take().getPath());
        // The same adapter is kept across reloads; only its data changes.
        assertSame(adapter, list.getAdapter());
        // The list is laid out so its rows exist for getChildAt; the single row shows the type
        // from the reply.
        layOut(list);
        assertEquals("در حال انجام", text(list.getChildAt(0), R.id.recyclerview_orders_type_txt));

        activity.findViewById(R.id.archiveAC_search_imgbtn).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchOrderActivity.class.getName(), search.getComponent().getClassName());
        // Search inherits the last menu choice: after position 3, which asked for days=2, the type
        // extra is "2".
        assertEquals("2", search.getStringExtra("type"));
    }

    @Test
    public void aTapOpensTheScreenForTheOrdersType() throws Exception {
        // Four orders, one of each order_type value, in the order the screens array below expects.
        ArchiveActivity activity = open(order("S1", "شروع نشده", ""), order("S2", "در حال انجام", ""),
                order("S3", "انجام شده", ""), order("S4", "تسویه شده", ""));
        RecyclerView list = activity.findViewById(R.id.archiveAC_recyclerview);
        layOut(list);
        // The third and fourth types both open DaryafteHazineActivity; only the archive flag tells
        // them apart.
        Class<?>[] screens = {ShoroeBKarActivity.class, PayanKActivity.class, DaryafteHazineActivity.class, DaryafteHazineActivity.class};
        for (int i = 0; i < 4; i++) {
            list.getChildAt(i).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            assertEquals("S" + (i + 1), intent.getStringExtra("ordercode"));
            // Only the fourth order, at i == 3, is opened with archive set to true.
            assertEquals(i == 3, intent.getBooleanExtra("archive", false));
        }
    }

    @Test
    public void findsOrdersAndOpensOne() throws Exception {
        // The search screen is started directly with the type extra it would receive from the list
        // screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchOrderActivity.class).putExtra("type", "2");
        Activity activity = Robolectric.buildActivity(SearchOrderActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.searchorderAC_search_edt)).setText("لوله");
        backend.reply(list(order("S2", "در حال انجام", "")));
        activity.findViewById(R.id.searchorderAC_search_imgbtn).performClick();
        TestBackend.idle();
        RecordedRequest request = backend.take();
        // The path is compared on its own, and queryParameter decodes the Persian search text; the
        // type extra is passed on as the type parameter.
        assertEquals("/personal/searchorders", request.getRequestUrl().encodedPath());
        assertEquals("لوله", request.getRequestUrl().queryParameter("search"));
        assertEquals("2", request.getRequestUrl().queryParameter("type"));

        RecyclerView list = activity.findViewById(R.id.searchorderAC_recyclerview);
        layOut(list);
        list.getChildAt(0).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        // An order of the in-progress type found by search opens the same screen a tap on the list
        // opens for that type.
        assertEquals(PayanKActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("S2", opened.getStringExtra("ordercode"));
    }
}
