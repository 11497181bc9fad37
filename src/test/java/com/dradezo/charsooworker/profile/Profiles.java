/*
 * Shared helpers for the profile tests: a JSON profile body, a way to open ProfileActivity against
 * a queued reply, and the user's taps on texts, menu items and picture slots. Each test calls open
 * first, because it queues the profile and takes the getData request, so later takes start at the
 * test's own requests. pick waits on the activity's private uploadThread by reflection. It
 * therefore depends on that field name and on the gallery result having started the thread.
 */
package com.dradezo.charsooworker.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dradezo.charsooworker.R;
import com.dradezo.charsooworker.TestBackend;
import com.dradezo.charsooworker.view.activity.ProfileActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

/** The worker's profile as personal/getData sends it, and the user's moves on the profile screen. */
final class Profiles {

    /** Four documents approved; the first identity page is missing (null) or waiting (a name). */
    static String profile(String firstPage) {
        // Only the first identity page varies. A null firstPage writes JSON null, and any other
        // value is written quoted: profile("a.jpg") gives
        // "personal_identity_card_first_pic":"a.jpg". The checkout fields are "0" or "1" strings.
        return "{\"personal_profile\":\"me.jpg\",\"personal_firstname\":\"علی\",\"personal_lastname\":\"رضایی\","
                + "\"personal_birthday\":\"1370/01/01\",\"personal_city\":\"تهران\",\"personal_national_code\":\"0012345678\","
                + "\"personal_home_phone\":\"02122222222\",\"personal_office_phone\":\"02133333333\","
                + "\"personal_postal_code\":\"1234567890\",\"personal_address\":\"خیابان آزادی\","
                + "\"personal_last_diploma\":\"دیپلم\",\"personal_marriage\":\"مجرد\",\"personal_mobile\":\"09120000000\","
                + "\"personal_work_experience_month\":12,\"personal_about_specialization\":\"لوله کشی\","
                + "\"personal_identity_card_first_pic\":" + (firstPage == null ? "null" : "\"" + firstPage + "\"")
                + ",\"personal_identity_card_second_pic\":\"b.jpg\",\"personal_national_card_front_pic\":\"e.jpg\","
                + "\"personal_backgrounds_status\":\"d.jpg\",\"expert_credential\":\"x.jpg\",\"technical_credential\":\"y.jpg\","
                + "\"personal_status_duty\":\"c.jpg\",\"personal_national_card_back_pic\":\"f.jpg\","
                + "\"f_identify_checkout\":\"0\",\"s_identify_checkout\":\"1\",\"duty_checkout\":\"0\","
                + "\"antecedent_checkout\":\"1\",\"b_national_checkout\":\"1\",\"f_national_checkout\":\"1\","
                + "\"shomareposhtibani\":\"02191000000\",\"aboutlink\":\"https://about.example/\","
                + "\"broker_name\":\"کارگزاری نمونه\",\"servicess\":\"تاسیسات\",\"weeks\":\"12\",\"orders\":\"34\"}";
    }

    static ProfileActivity open(TestBackend backend, String profile) throws Exception {
        // setup runs the lifecycle that sends getData, so the reply must already be queued.
        backend.reply(profile);
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // Idling delivers the response on the main thread, so the screen is filled before the
        // activity is returned.
        TestBackend.idle();
        // Taking the request here removes it from the recorded ones, so callers start from their
        // own requests.
        assertEquals("/personal/getData", backend.take().getPath());
        return activity;
    }

    static String text(Activity activity, int id) {
        // The cast means an id of a view that is not a TextView throws ClassCastException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }


    /** Opens the menu button's popup and taps the item titled so. */
    static void tapMenu(Activity activity, int title) {
        activity.findViewById(R.id.profileAC_menu_btn).performClick();
        // The popup is found as the application's latest popup window, so the click above must
        // just have opened it.
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The content view is either the list itself or a container whose first child is the list.
        ListView list = content instanceof ListView ? (ListView) content : (ListView) ((ViewGroup) content).getChildAt(0);
        // Titles are compared with contentEquals because a MenuItem title is a CharSequence.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (activity.getString(title).contentEquals(((MenuItem) list.getAdapter().getItem(i)).getTitle())) {
                // A null view is enough for performItemClick to reach the list's item click
                // listener at position i.
                list.performItemClick(null, i, 0);
                return;
            }
        // If no title matches, the test fails and the message names the title that was wanted.
        throw new AssertionError("no menu item " + activity.getString(title));
    }

    /** Taps a picture slot, chooses the gallery and picks a picture there. */
    static void pick(ProfileActivity activity, int slot, int requestCode) throws Exception {
        activity.findViewById(slot).performClick();
        TestBackend.tapDialog(activity.getString(R.string.dialog_main_gallery));
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        // The request code shows which slot the result is meant for, and the caller passes the
        // code that slot is expected to use.
        assertEquals(requestCode, gallery.requestCode);
        File file = new File(activity.getCacheDir(), "gallery.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 20 by 20 JPEG is written to the cache dir, and its file URI is returned as the
            // gallery result.
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The private uploadThread field is read so the test can join the thread that handling the
        // result started; the join needs that field to be set by then.
        Field worker = ProfileActivity.class.getDeclaredField("uploadThread");
        worker.setAccessible(true);
        ((Thread) worker.get(activity)).join();
        // Idling after the join runs whatever the thread posted back to the main looper.
        TestBackend.idle();
    }
}
