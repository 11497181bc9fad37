/*
 * Tests profile editing. Sections unlock behind their edit buttons, a save button appears, and
 * saving posts the whole profile to the update endpoint. Profiles.open loads the screen from the
 * canned profile as one backend request, so request counts start at 1. Going back with a section
 * unlocked opens a yes/no dialog, answered through tapDialog by button text: yes saves and then
 * leaves, and no leaves without saving.
 */
package com.dradezo.charsooworker.profile;

import static com.dradezo.charsooworker.profile.Profiles.open;
import static com.dradezo.charsooworker.profile.Profiles.profile;
import static com.dradezo.charsooworker.TestBackend.tapDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.dradezo.charsooworker.R;
import com.dradezo.charsooworker.TestBackend;
import com.dradezo.charsooworker.view.activity.ProfileActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {

    @Rule
    public TestBackend backend = new TestBackend();

    private static void type(ProfileActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void editsAndSavesKeepingWhatTheScreenDoesNotEdit() throws Exception {
        ProfileActivity activity = open(backend, profile(null));
        View save = activity.findViewById(R.id.profileAC_editsave_btn);
        // Opening the personal section hides its read-only block and shows the save button.
        activity.findViewById(R.id.profileAC_editfardy_btn).performClick();
        assertEquals(View.VISIBLE, save.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.profileAC_fardybox_block).getVisibility());
        type(activity, R.id.profileAC_name_edt, "رضا");
        type(activity, R.id.profileAC_akharinmadrak_edt, "لیسانس");
        activity.findViewById(R.id.profileAC_edittamas_btn).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.profileAC_tamasbox_block).getVisibility());
        type(activity, R.id.profileAC_address_edt, "میدان انقلاب");

        backend.reply(200, "");
        save.performClick();
        TestBackend.idle();
        RecordedRequest request = backend.take();
        assertEquals("/personal/updatedata", request.getPath());
        JsonObject sent = JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject();
        // Fields the test typed carry the new values, and every other field must echo the loaded
        // profile, so the save sends the full record and not just the edits.
        String[][] expected = {{"personal_firstname", "رضا"}, {"personal_lastname", "رضایی"},
                {"personal_last_diploma", "لیسانس"}, {"personal_address", "میدان انقلاب"}, {"personal_city", "تهران"},
                {"personal_marriage", "مجرد"}, {"personal_mobile", "09120000000"}, {"personal_work_experience_month", "12"},
                {"personal_about_specialization", "لوله کشی"}, {"personal_profile", "me.jpg"},
                {"s_identify_checkout", "1"}, {"weeks", "12"}, {"orders", "34"}};
        for (String[] field : expected)
            assertEquals(field[0], field[1], sent.get(field[0]).getAsString());
        // The identity card picture key must be left out of the body entirely.
        assertFalse(sent.has("personal_identity_card_first_pic"));
        // A 200 reply with an empty body finishes the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aMissingNameIsNotSent() throws Exception {
        ProfileActivity activity = open(backend, profile(null));
        activity.findViewById(R.id.profileAC_editfardy_btn).performClick();
        // Clearing only the last name is enough to fail the name check.
        type(activity, R.id.profileAC_lastname_edt, "");
        activity.findViewById(R.id.profileAC_editsave_btn).performClick();
        TestBackend.idle();
        assertEquals("لطفا نام و نام خانوادگی خود را به صورت کامل وارد کنید", ShadowToast.getTextOfLatestToast());
        // Still only the load request, because validation stopped the save on the device.
        assertEquals(1, backend.requestCount());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backLeavesAtOnceWithoutChanges() throws Exception {
        ProfileActivity activity = open(backend, profile(null));
        // Nothing was unlocked, so back leaves without a dialog.
        activity.findViewById(R.id.profileAC_back_btn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWithChangesAsksToSave() throws Exception {
        ProfileActivity activity = open(backend, profile(null));
        activity.findViewById(R.id.profileAC_editfardy_btn).performClick();
        // Unlocking a section counts as a change even if nothing is typed.
        activity.findViewById(R.id.profileAC_back_btn).performClick();
        backend.reply(200, "");
        tapDialog("بلی");
        TestBackend.idle();
        assertEquals("/personal/updatedata", backend.take().getPath());
        assertTrue(activity.isFinishing());

        // A second screen in the same test; its open adds another request.
        activity = open(backend, profile(null));
        activity.findViewById(R.id.profileAC_editfardy_btn).performClick();
        activity.findViewById(R.id.profileAC_back_btn).performClick();
        assertFalse(activity.isFinishing());
        tapDialog("خیر");
        assertTrue(activity.isFinishing());
        // Two loads plus the one save from yes make three requests, so no sent nothing.
        assertEquals(3, backend.requestCount());
    }
}
