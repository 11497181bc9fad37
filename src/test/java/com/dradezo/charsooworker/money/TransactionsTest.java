/*
 * Tests the transactions screen, a ViewPager2 of account tabs in which each page holds a paged
 * RecyclerView of transactions. open queues the accounts list and a first page of ten rows. It
 * then alternates backend idling with manual layout so that the pager page and the list rows are
 * created and bound. The tests check tab labels and totals, row formatting and folding, that
 * rebinding a page does not duplicate its first page, and that scrolling to the end adds a loader
 * row and fetches page 2 only once.
 */
package com.dradezo.charsooworker.money;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.dradezo.charsooworker.R;
import com.dradezo.charsooworker.TestBackend;
import com.dradezo.charsooworker.view.activity.TransactionsActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import okhttp3.HttpUrl;

@RunWith(RobolectricTestRunner.class)
public class TransactionsTest {

    @Rule
    public TestBackend backend = new TestBackend();

    /**
     * Two accounts; the first has 12 transactions with 200000 added, 50000 deducted and 150000
     * left, and its type serves both as the tab label and as the type query.
     */
    static final String ACCOUNTS = "{\"data\":[{\"id\":\"1\",\"type\":\"درآمد\",\"cash\":\"150000\",\"expenses\":\"200000\","
            + "\"deductions\":\"50000\",\"transactionsc\":\"12\"},{\"id\":\"2\",\"type\":\"شارژ\",\"cash\":\"30000\","
            + "\"expenses\":\"30000\",\"deductions\":\"0\",\"transactionsc\":\"3\"}]}";

    /** A page of transactions T{first}..; even ones are cash deposits, odd ones credit withdrawals. */
    static String page(int first, int count) {
        StringBuilder json = new StringBuilder("{\"data\":[");
        for (int i = first; i < first + count; i++) {
            // Each amount is 1000*(i+1), so T0 is 1,000 and T1 is 2,000; ids and order codes reuse
            // the index as T{i} and O{i}.
            json.append(i > first ? "," : "").append("{\"amount\":").append(1000 * (i + 1)).append(",\"id\":\"T").append(i)
                    .append("\",\"from_to\":\"کیف پول\",\"type\":\"").append(i % 2 == 0 ? "واریز" : "برداشت")
                    .append("\",\"order_unique_code\":\"O").append(i).append("\",\"description\":\"شرح\",\"method\":\"")
                    .append(i % 2 == 0 ? "نقدی" : "اعتباری").append("\",\"created_at\":\"2021-03-21 10:00:00\",")
                    .append("\"customer_name\":\"مریم\",\"for\":\"سفارش\"}");
        }
        return json.append("]}").toString();
    }

    private TransactionsActivity open() {
        // The accounts reply comes first because the tabs are built from it; the first tab's page
        // then requests page 1.
        backend.reply(ACCOUNTS).reply(page(0, 10));
        TransactionsActivity activity = Robolectric.buildActivity(TransactionsActivity.class).setup().get();
        TestBackend.idle();
        // The first layout and idle attach the pager page and complete its list request, and the
        // second layout binds the rows that arrived.
        layOut(activity);
        TestBackend.idle();
        layOut(activity);
        return activity;
    }

    /** Lays the screen out at its size, as the next frame does. */
    static void layOut(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // A fixed 320 by 470 window, so the list creates only the rows that fit.
        root.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 320, 470);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recyclerview_viewpager_transactions_recyclerview);
    }

    @Test
    public void showsLabelledTabsTotalsAndRowsThatUnfold() throws Exception {
        TransactionsActivity activity = open();
        assertEquals("/personal/useraccounts", backend.take().getPath());
        // The first page request names the tab's type and asks for page 1, so pages are numbered
        // from 1.
        HttpUrl first = backend.take().getRequestUrl();
        assertEquals("درآمد", first.queryParameter("type"));
        assertEquals("1", first.queryParameter("page"));

        View screen = activity.getWindow().getDecorView();
        TabLayout tabs = activity.findViewById(R.id.transactionsAC_tablayout);
        assertEquals("درآمد", tabs.getTabAt(0).getText().toString());
        assertEquals("شارژ", tabs.getTabAt(1).getText().toString());
        assertEquals("12", text(screen, R.id.recyclerview_viewpager_transactions_tranactioncount_txt));
        assertEquals("200,000", text(screen, R.id.recyclerview_viewpager_transactions_tranactionadd_txt));
        assertEquals("50,000", text(screen, R.id.recyclerview_viewpager_transactions_tranactionreduse_txt));
        assertEquals("150,000", text(screen, R.id.recyclerview_viewpager_transactions_tranactionkol_txt));

        // Child 0 is T0, an even row, which makes it a cash deposit of 1,000.
        View deposit = list(activity).getChildAt(0);
        TextView amount = deposit.findViewById(R.id.recyclerview_transaction_mablaqh_txt);
        assertEquals("1,000+ تومان", amount.getText().toString());
        assertEquals(Color.parseColor("#2E7D32"), amount.getCurrentTextColor());
        // The created_at timestamp is not shown as sent but in the converted form asserted here.
        assertEquals("1400-1-1", text(deposit, R.id.recyclerview_transaction_date_txt));
        assertEquals("سفارش", text(deposit, R.id.recyclerview_transaction_tozih_txt));
        assertEquals(View.VISIBLE, deposit.findViewById(R.id.recyclerview_transaction_cash_img).getVisibility());
        assertEquals(View.GONE, deposit.findViewById(R.id.recyclerview_transaction_credit_img).getVisibility());

        View withdrawal = list(activity).getChildAt(1);
        TextView debit = withdrawal.findViewById(R.id.recyclerview_transaction_mablaqh_txt);
        // An odd row is a withdrawal of 2,000, shown with a minus sign, in red and with the credit
        // icon.
        assertEquals("2,000- تومان", debit.getText().toString());
        assertEquals(Color.parseColor("#E53935"), debit.getCurrentTextColor());
        assertEquals(View.VISIBLE, withdrawal.findViewById(R.id.recyclerview_transaction_credit_img).getVisibility());

        // The details start hidden, and each click on the folding cell toggles them.
        View details = deposit.findViewById(R.id.cell_content_view);
        assertEquals(View.GONE, details.getVisibility());
        deposit.findViewById(R.id.folding_cell).performClick();
        assertEquals(View.VISIBLE, details.getVisibility());
        assertEquals("T0", text(deposit, R.id.zl_trakonesh));
        assertEquals("O0", text(deposit, R.id.zl_sefaresh));
        deposit.findViewById(R.id.folding_cell).performClick();
        assertEquals(View.GONE, details.getVisibility());
    }

    @Test
    public void aReboundPageShowsItsFirstPageOnce() throws Exception {
        TransactionsActivity activity = open();
        // Rebinding fetches the first page again, so two copies are queued; the list must hold ten
        // rows, not twenty.
        backend.reply(page(0, 10)).reply(page(0, 10));
        ((ViewPager2) activity.findViewById(R.id.transactionsAC_viewpager)).getAdapter().notifyItemChanged(0);
        layOut(activity);
        TestBackend.idle();
        layOut(activity);
        assertEquals(10, list(activity).getAdapter().getItemCount());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageOnce() throws Exception {
        TransactionsActivity activity = open();
        // Takes the accounts and first-page requests so the next take returns the page-2 request.
        backend.take();
        backend.take();
        RecyclerView list = list(activity);
        assertEquals(10, list.getAdapter().getItemCount());

        list.scrollToPosition(9);
        layOut(activity);
        layOut(activity);
        // Reaching position 9 of 10 appends one loader row, for 11 items.
        assertEquals("the loader row", 11, list.getAdapter().getItemCount());
        // Scrolling on past the end must not start a second request.
        list.scrollBy(0, 500);
        layOut(activity);

        backend.reply(page(10, 10));
        // Advances the main looper two seconds so load work posted with a delay runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        TestBackend.idle();
        layOut(activity);
        assertEquals("2", backend.take().getRequestUrl().queryParameter("page"));
        // The loader row gives way to ten new rows, 20 in all, and three requests in total shows
        // that page 2 was fetched once.
        assertEquals(20, list.getAdapter().getItemCount());
        assertEquals(3, backend.requestCount());
    }
}
