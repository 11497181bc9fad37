/*
 * Robolectric tests that drive ProfileActivity against the TestBackend mock server to check how
 * picked document pictures are uploaded when the profile is saved. Each test opens the screen
 * through Profiles.open, which consumes the getData request. It then picks pictures with
 * Profiles.pick, queues replies, clicks save and reads the recorded requests in the order they
 * were sent. The request counts asserted include that first getData request, so each is one higher
 * than the requests taken after it.
 */
package com.dradezo.charsooworker.profile;

import static com.dradezo.charsooworker.profile.Profiles.open;
import static com.dradezo.charsooworker.profile.Profiles.pick;
import static com.dradezo.charsooworker.profile.Profiles.profile;
import static com.dradezo.charsooworker.TestBackend.tapDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dradezo.charsooworker.R;
import com.dradezo.charsooworker.TestBackend;
import com.dradezo.charsooworker.view.activity.ProfileActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class ProfileDocumentsTest {

    @Rule
    public TestBackend backend = new TestBackend();

    @Test
    public void savingUploadsEachPickedPictureRetryingAFailureThenSavesTheProfile() throws Exception {
        ProfileActivity activity = open(backend, profile(null));
        View save = activity.findViewById(R.id.profileAC_editsave_btn);
        // A pick on the profile photo slot, which uses request code 7, is enough to make the save
        // button visible.
        pick(activity, R.id.payankAC_orderimage22_img, 7);
        assertEquals(View.VISIBLE, save.getVisibility());
        // The documents edit button reveals the document slots, so the first identity page slot is
        // checked to be visible before it is picked with request code 1.
        activity.findViewById(R.id.profileAC_editmadarek_btn).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.payankAC_orderimage1_img).getVisibility());
        pick(activity, R.id.payankAC_orderimage1_img, 1);

        // Only one failing reply is queued, so the save stops after the first upload fails.
        backend.reply(500, "");
        save.performClick();
        TestBackend.idle();
        RecordedRequest upload = backend.take();
        assertEquals("/personal/identityCardFirst", upload.getPath());
        // The multipart body must name the first identity page field and carry a file name for the
        // picked picture.
        assertTrue(upload.getBody().readUtf8().contains("name=\"personal_identity_card_first_pic\"; filename=\"image1.jpg\""));
        // Two requests means getData plus the single failed upload, so nothing after the failure
        // was sent.
        assertEquals(2, backend.requestCount());

        // The three queued replies answer, in order, the three requests taken after the retry.
        backend.reply(200, "").reply(200, "").reply(200, "");
        // The dialog button that the test name calls retrying; it resends the failed upload before
        // continuing.
        tapDialog("تلاش مجدد");
        TestBackend.idle();
        assertEquals("/personal/identityCardFirst", backend.take().getPath());
        assertEquals("/personal/updateprofile", backend.take().getPath());
        assertEquals("/personal/updatedata", backend.take().getPath());
        // Once every request has succeeded, the activity finishes itself.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRemovedPictureIsNotUploaded() throws Exception {
        ProfileActivity activity = open(backend, profile(null));
        activity.findViewById(R.id.profileAC_editmadarek_btn).performClick();
        pick(activity, R.id.payankAC_orderimage1_img, 1);
        pick(activity, R.id.payankAC_orderimage3_img, 3);
        // Clicking a slot that already holds a picture offers removal, and confirming it drops the
        // first picture so only the slot 3 picture remains.
        activity.findViewById(R.id.payankAC_orderimage1_img).performClick();
        tapDialog(activity.getString(R.string.dialog_main_remove));

        backend.reply(200, "").reply(200, "");
        activity.findViewById(R.id.profileAC_editsave_btn).performClick();
        TestBackend.idle();
        // The remaining picture goes to statusDuty, and no identityCardFirst request is made.
        assertEquals("/personal/statusDuty", backend.take().getPath());
        assertEquals("/personal/updatedata", backend.take().getPath());
        // Three requests are getData, the one upload and updatedata.
        assertEquals(3, backend.requestCount());
    }
}
