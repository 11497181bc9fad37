/*
 * Covers three simpler screens: statistics loaded from the backend, the invite share sheet and the
 * skills back button. The statistics reply gives every number as a string. The screen is expected
 * to show score 80 as a four-star rating and to lay out each special score as a coloured label in
 * a grid, green with an end drawable when positive and red otherwise. Invite and skills need no
 * backend; their tests only tap buttons and inspect the started intent or whether the screen is
 * finishing.
 */
package com.dradezo.charsooworker.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.widget.GridLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dradezo.charsooworker.R;
import com.dradezo.charsooworker.TestBackend;
import com.dradezo.charsooworker.view.activity.InviteActivity;
import com.dradezo.charsooworker.view.activity.SkillsActivity;
import com.dradezo.charsooworker.view.activity.StatisticsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InformationScreensTest {

    @Rule
    public TestBackend backend = new TestBackend();

    @Test
    public void statisticsShowCountsRatingAndSpecialScores() throws Exception {
        // Of the numeric fields, only orders, goodsorders and the rating from score 80 are
        // asserted; positive "1" and "0" choose the label styles.
        backend.reply("{\"score\":\"80\",\"maximum_orders\":\"10\",\"count_scores\":\"5\",\"orders\":\"12\",\"goodsorders\":\"4\","
                + "\"special_scores\":[{\"name\":\"a\",\"adjective\":\"خوش برخورد\",\"positive\":\"1\"},"
                + "{\"name\":\"b\",\"adjective\":\"دیر\",\"positive\":\"0\"}]}");
        StatisticsActivity activity = Robolectric.buildActivity(StatisticsActivity.class).setup().get();
        TestBackend.idle();
        assertEquals("/personal/statistics", backend.take().getPath());
        assertEquals("12", ((TextView) activity.findViewById(R.id.statisticsAC_ordercount_txt)).getText().toString());
        assertEquals("4", ((TextView) activity.findViewById(R.id.statisticsAC_goodsordercount_txt)).getText().toString());
        assertEquals(4.0f, ((RatingBar) activity.findViewById(R.id.statisticsAC_ratingbar)).getRating(), 0.01f);

        GridLayout grid = activity.findViewById(R.id.grid);
        // Grid children follow the order of special_scores.
        TextView up = (TextView) grid.getChildAt(0), down = (TextView) grid.getChildAt(1);
        assertEquals("خوش برخورد", up.getText().toString());
        assertEquals(Color.parseColor("#2E7D32"), up.getCurrentTextColor());
        // Index 2 of getCompoundDrawables is the right-hand drawable, which the positive label
        // must have.
        assertNotNull(up.getCompoundDrawables()[2]);
        assertEquals("دیر", down.getText().toString());
        assertEquals(Color.parseColor("#C62828"), down.getCurrentTextColor());
    }

    @Test
    public void inviteOpensTheShareSheetWithTheInviteText() {
        InviteActivity activity = Robolectric.buildActivity(InviteActivity.class).setup().get();
        activity.findViewById(R.id.inviteAC_share_btn).performClick();
        // Sharing goes through a chooser that wraps an ACTION_SEND carrying the invite text.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("ارسال از طریق", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The wrapped send intent is read back from EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("با نصب چهارسو می تونی هر وقت و زمان که خواستی بری سر کار", send.getStringExtra(Intent.EXTRA_TEXT));

        activity.findViewById(R.id.inviteAC_back_imgbtn).performClick();
        // Back only finishes the screen; nothing is started.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void skillsGoBack() {
        SkillsActivity activity = Robolectric.buildActivity(SkillsActivity.class).setup().get();
        activity.findViewById(R.id.skillsAC_toolbar_back_btn).performClick();
        assertTrue(activity.isFinishing());
    }
}
