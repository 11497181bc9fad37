/*
 * Robolectric test of DashboardSuggestFragment, the tab that lists tender orders fetched from
 * offeringOrders, hosted in a plain AppCompatActivity. It checks each row's texts and the card
 * stroke colour chosen by canoffer. It also checks that a row click opens ErsalPishActivity with
 * the order id. Finally, detaching and attaching the fragment must reload the list into a new
 * view.
 */
package com.dradezo.charsooworker.service;

import static com.dradezo.charsooworker.service.ServiceOrders.layOut;
import static com.dradezo.charsooworker.service.ServiceOrders.list;
import static com.dradezo.charsooworker.service.ServiceOrders.order;
import static com.dradezo.charsooworker.service.ServiceOrders.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dradezo.charsooworker.R;
import com.dradezo.charsooworker.TestBackend;
import com.dradezo.charsooworker.view.activity.ErsalPishActivity;
import com.dradezo.charsooworker.view.fragment.DashboardSuggestFragment;
import com.google.android.material.card.MaterialCardView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class OffersTabTest {

    @Rule
    public TestBackend backend = new TestBackend();

    @Test
    public void listsTheTendersByCanofferAndOpensOne() throws Exception {
        // Two tenders with canoffer 1 and 2 drive the two stroke colours asserted below.
        backend.reply(list(order("S1", "مناقصه", "1"), order("S2", "مناقصه", "2")));
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        DashboardSuggestFragment fragment = new DashboardSuggestFragment();
        // commitNow adds the fragment at once, so its view exists and its load request has been
        // sent before the idle.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        TestBackend.idle();
        RecordedRequest request = backend.take();
        // The list is fetched with POST, and method and path are joined for one assertion.
        assertEquals("POST /personal/offeringOrders", request.getMethod() + " " + request.getPath());

        RecyclerView list = fragment.getView().findViewById(R.id.dashboardAC_suggestfrag_recyclerview);
        // A RecyclerView has no children until it is measured and laid out, and layOut forces that
        // so getChildAt returns rows.
        layOut(list);
        View first = list.getChildAt(0);
        assertEquals("لوله کشی", text(first, R.id.recyclerview_orders_title_txt));
        assertEquals("1400-1-1", text(first, R.id.recyclerview_orders_date1_txt));
        assertEquals("1400-1-2", text(first, R.id.recyclerview_orders_date2_txt));
        assertEquals("علی رضایی 09120000000", text(first, R.id.recyclerview_orders_description_txt));
        // canoffer 1 gives the referred-order colour, and the second row with canoffer 2 gives the
        // offered-order colour.
        assertEquals(ContextCompat.getColor(host, R.color.recyclerview_order_referredorder_shadow),
                ((MaterialCardView) first).getStrokeColor());
        assertEquals(ContextCompat.getColor(host, R.color.recyclerview_order_offeredorder_shadow),
                ((MaterialCardView) list.getChildAt(1)).getStrokeColor());

        first.performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(ErsalPishActivity.class.getName(), intent.getComponent().getClassName());
        // The extra is "7", an id distinct from the S1 code shown in the row.
        assertEquals("7", intent.getStringExtra("order"));

        // The tab shown again builds a new view, which gets the kept adapter with the new list.
        backend.reply(list(order("S3", "مناقصه", "0")));
        // Detaching destroys the fragment's view and attaching recreates it, which sends a new
        // offeringOrders request that gets the one-order list.
        host.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        TestBackend.idle();
        RecyclerView rebuilt = fragment.getView().findViewById(R.id.dashboardAC_suggestfrag_recyclerview);
        // The rebuilt list holds one order, so the adapter shows the new data rather than the
        // earlier two rows.
        assertEquals(1, rebuilt.getAdapter().getItemCount());
    }
}
