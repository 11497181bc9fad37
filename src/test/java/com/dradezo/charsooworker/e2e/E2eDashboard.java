package com.dradezo.charsooworker.e2e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dradezo.charsooworker.R;
import com.dradezo.charsooworker.view.activity.ArchiveActivity;
import com.dradezo.charsooworker.view.activity.DashboardActivity;
import com.dradezo.charsooworker.view.activity.ProfileActivity;
import com.dradezo.charsooworker.view.activity.TransactionsActivity;
import com.dradezo.charsooworker.view.fragment.DashboardSellsFragment;
import com.dradezo.charsooworker.view.fragment.DashboardStoreFragment;
import com.dradezo.charsooworker.view.fragment.DashboardSuggestFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Issue 6 end to end: the seeded worker's dashboard home, its cards, the tabs and the support dialog. */
@RunWith(RobolectricTestRunner.class)
public class E2eDashboard extends E2eBase {

    static Fragment shown(DashboardActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.dashboardAC_fragment_framelayout);
    }

    @Test
    public void homeTabsAndSupport() throws Exception {
        logInSeeded();
        DashboardActivity a = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        idle();
        assertEquals("علی رضایی", text(a, R.id.dashboardAC_homefrag_name_txt));
        // income 2,530,000 in - 650,000 out = 1,880,000 -> "1880"; charge 150,000 - 10,000 = 140,000 -> "140"
        assertEquals("1880", text(a, R.id.dashboardAC_homefrag_incomevalue_txt));
        assertEquals("140", text(a, R.id.dashboardAC_homefrag_chargevalue_txt));
        // score = mean(90,80,100,70,85,95) = 87
        assertEquals(87, ((ProgressBar) a.findViewById(R.id.dashboardAC_homefrag_score_progressbar)).getProgress());
        assertFalse(text(a, R.id.textView2).isEmpty());
        RecyclerView ann = a.findViewById(R.id.dashboardAC_homefrag_recyclerview);
        assertEquals(3, ann.getAdapter().getItemCount());

        // support card: telegram and call
        a.findViewById(R.id.dashboardAC_homefrag_support_crdvw).performClick();
        tapDialog("تماس");
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:02188776655", dial.getDataString());
        a.findViewById(R.id.dashboardAC_homefrag_support_crdvw).performClick();
        tapDialog("تلگرام");
        assertEquals("tg://resolve?domain=charsoo_support", shadowOf(a).getNextStartedActivity().getDataString());

        // cards
        a.findViewById(R.id.dashboardAC_homefrag_profile_cnstlyt).performClick();
        assertEquals(ProfileActivity.class.getName(), started(a));
        a.findViewById(R.id.dashboardAC_homefrag_income_cnstlyt).performClick();
        assertEquals(TransactionsActivity.class.getName(), started(a));

        // tabs
        a.navigationView.setSelectedItemId(R.id.dashboardAC_bottomnav_menu_2);
        idle();
        assertTrue(shown(a) instanceof DashboardStoreFragment);
        assertEquals("فروشگاه لوازم رضایی", text(a, R.id.dashboardAC_storefrag_title_txt));

        a.navigationView.setSelectedItemId(R.id.dashboardAC_bottomnav_menu_3);
        idle();
        assertTrue(shown(a) instanceof DashboardSellsFragment);
        RecyclerView sells = a.findViewById(R.id.dashboardAC_sellfrag_recyclerview);
        assertEquals(4, sells.getAdapter().getItemCount());

        a.navigationView.setSelectedItemId(R.id.dashboardAC_bottomnav_menu_4);
        idle();
        assertTrue(shown(a) instanceof DashboardSuggestFragment);
        RecyclerView offers = a.findViewById(R.id.dashboardAC_suggestfrag_recyclerview);
        assertEquals(3, offers.getAdapter().getItemCount());

        a.navigationView.setSelectedItemId(R.id.dashboardAC_bottomnav_menu_5);
        assertEquals(ArchiveActivity.class.getName(), started(a));

        a.onBackPressed();
        idle();
        assertEquals(a.homeFragment, shown(a));
        assertEquals("علی رضایی", text(a, R.id.dashboardAC_homefrag_name_txt));
    }
}
