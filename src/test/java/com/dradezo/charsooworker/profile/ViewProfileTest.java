/*
 * Robolectric tests for how ProfileActivity shows the getData profile: text fields, the marriage
 * toggle, the document status icons and the count of missing documents. A second test covers
 * retrying a failed load. Icons are compared by the resource their drawable was created from,
 * which the icon helper reads.
 */
package com.dradezo.charsooworker.profile;

import static com.dradezo.charsooworker.profile.Profiles.open;
import static com.dradezo.charsooworker.profile.Profiles.profile;
import static com.dradezo.charsooworker.profile.Profiles.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.dradezo.charsooworker.R;
import com.dradezo.charsooworker.TestBackend;
import com.dradezo.charsooworker.view.activity.ProfileActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewProfileTest {

    @Rule
    public TestBackend backend = new TestBackend();

    /**
     * Reads the ImageView drawable's source resource id through its Robolectric shadow, so icon
     * assertions compare resources rather than pixels.
     */
    private static int icon(ProfileActivity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsTheProfileAndTheStateOfEachDocument() throws Exception {
        ProfileActivity activity = open(backend, profile(null));
        assertEquals("علی رضایی", text(activity, R.id.profileAC_namelname_txt));
        assertEquals("تهران", text(activity, R.id.profileAC_city_txt));
        assertEquals("09120000000", text(activity, R.id.profileAC_phone_txt));
        assertEquals("0012345678", text(activity, R.id.profileAC_codemelli_edt));
        assertEquals("دیپلم", text(activity, R.id.profileAC_akharinmadrak_edt));
        assertEquals("خیابان آزادی", text(activity, R.id.profileAC_address_edt));
        // The profile's marriage value leaves the toggle unchecked.
        assertFalse(((ToggleButton) activity.findViewById(R.id.profileAC_marrieage_tgbtn)).isChecked());
        // The 12 months of work experience are shown as a number followed by a unit word.
        assertEquals("12 ماه", text(activity, R.id.profileAC_sabeghemahh_txt));
        assertEquals("34", text(activity, R.id.profileAC_ordertakonoon_txt));
        assertEquals("کارگزاری نمونه", text(activity, R.id.profileAC_kargozariname_txt));
        assertEquals("لوله کشی", text(activity, R.id.profileAC_aboutkhedmatresan_txt));
        // With the first identity page null, the screen counts two documents as missing.
        assertEquals("2", text(activity, R.id.profileAC_countnaghseparvande_txt));
        // Three icon states are checked, one each for the null first page, the national card and
        // the second identity page.
        assertEquals(R.drawable.ic_close_black_24dp, icon(activity, R.id.profileAC_madarek_shenasnameavval_tick_img));
        assertEquals(R.drawable.ic_time, icon(activity, R.id.profileAC_madarek_kartmelli_tick_img));
        assertEquals(R.drawable.ic_done_black_24dp, icon(activity, R.id.profileAC_madarek_shenasnamedovvom_tick_img));
        // Save stays hidden until something has been picked or edited.
        assertEquals(View.GONE, activity.findViewById(R.id.profileAC_editsave_btn).getVisibility());
    }

    @Test
    public void aFailedLoadIsRetried() throws Exception {
        // The first getData gets a 500 reply, which brings up a retry dialog, and the good profile
        // is queued only afterwards so that the retry receives it.
        backend.reply(500, "");
        Robolectric.buildActivity(ProfileActivity.class).setup();
        TestBackend.idle();
        backend.reply(profile(null));
        TestBackend.tapDialog("تلاش مجدد");
        TestBackend.idle();
        // Two requests are the failed load and the retried one.
        assertEquals(2, backend.requestCount());
    }
}
