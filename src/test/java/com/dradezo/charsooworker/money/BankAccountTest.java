/*
 * Exercises the bank-account screen against the TestBackend rule, which queues canned replies and
 * records each request the screen sends. openAndEdit loads the saved account and checks that the
 * sheba number is shown in dash-separated groups of four under a covering view. It then taps edit,
 * which removes the cover and turns the same button into save. The tests type a new number and
 * either save it, sending the digits without dashes or the IR prefix, or have an incomplete number
 * stopped before any request goes out.
 */
package com.dradezo.charsooworker.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dradezo.charsooworker.R;
import com.dradezo.charsooworker.TestBackend;
import com.dradezo.charsooworker.view.activity.BankAcountActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class BankAccountTest {

    @Rule
    public TestBackend backend = new TestBackend();

    private BankAcountActivity openAndEdit() throws Exception {
        // This reply is used up by the screen's initial load, so request counts in the tests start
        // at 1.
        backend.reply("{\"shaba\":\"123456789012345678901234\",\"name\":\"علی\",\"bankname\":\"ملت\"}");
        BankAcountActivity activity = Robolectric.buildActivity(BankAcountActivity.class).setup().get();
        // Lets the background call and its main-thread callback finish before the fields are read.
        TestBackend.idle();
        assertEquals("/personal/bankinfo", backend.take().getPath());
        // The 24 digits come back as six blocks of four joined by dashes.
        assertEquals("1234-5678-9012-3456-7890-1234", activity.shabaEdit.getText().toString());
        assertEquals("علی", activity.accountNameEdit.getText().toString());
        assertEquals("ملت", activity.bankNameEdit.getText().toString());
        // A visible cover means the fields are locked.
        View cover = activity.findViewById(R.id.bankAC_cover_lnlyt);
        assertEquals(View.VISIBLE, cover.getVisibility());

        // The same button unlocks editing on its first tap and saves on its second.
        activity.findViewById(R.id.bankAC_edit_btn).performClick();
        assertEquals(View.GONE, cover.getVisibility());
        assertEquals("ذخیره سازی", ((Button) activity.findViewById(R.id.bankAC_edit_btn)).getText().toString());
        return activity;
    }

    @Test
    public void loadsLockedThenEditsGroupsAndSaves() throws Exception {
        BankAcountActivity activity = openAndEdit();
        ((EditText) activity.findViewById(R.id.bankAC_shaba_edt)).setText("IR111122223333444455556666");
        // The typed IR prefix is dropped and the 24 digits are regrouped as they are entered.
        assertEquals("1111-2222-3333-4444-5555-6666", activity.shabaEdit.getText().toString());
        ((EditText) activity.findViewById(R.id.bankAC_bankname_edt)).setText("ملی");

        backend.reply(200, "");
        activity.findViewById(R.id.bankAC_edit_btn).performClick();
        TestBackend.idle();
        RecordedRequest save = backend.take();
        assertEquals("/personal/bankinfosave", save.getPath());
        // The body sends plain digits with no dashes or prefix, keeps the unchanged name and
        // carries the edited bank name.
        assertEquals("{\"shaba\":\"111122223333444455556666\",\"name\":\"علی\",\"bankname\":\"ملی\"}", save.getBody().readUtf8());
        // A 200 reply with an empty body is enough for the screen to finish.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anIncompleteShebaIsNotSent() throws Exception {
        BankAcountActivity activity = openAndEdit();
        ((EditText) activity.findViewById(R.id.bankAC_shaba_edt)).setText("12345678901234567890");
        activity.findViewById(R.id.bankAC_edit_btn).performClick();
        assertEquals("اطلاعات را به صورت کامل وارد کنید", ShadowToast.getTextOfLatestToast());
        // Only the initial load reached the backend, because the save was stopped on the device.
        assertEquals(1, backend.requestCount());
    }
}
