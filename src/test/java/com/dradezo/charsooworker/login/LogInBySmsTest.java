/*
 * Walks LoginActivity through the phone step, the SMS code step and sign-up against scripted
 * replies. Before each test a push token reaches the messaging service and the activity's static
 * copy is cleared, so verify and register must send the token the service saved. enterNumber opens
 * the screen, types nine digits and answers the code request. Later steps type the code digit by
 * digit, which lets the text watchers mirror the digits and submit a full code. A stored session
 * token must then carry a splash screen on to the dashboard and be sent as a Bearer header.
 */
package com.dradezo.charsooworker.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.dradezo.charsooworker.R;
import com.dradezo.charsooworker.TestBackend;
import com.dradezo.charsooworker.session.SessionManager;
import com.dradezo.charsooworker.util.MyFirebaseMessagingService;
import com.dradezo.charsooworker.view.activity.DashboardActivity;
import com.dradezo.charsooworker.view.activity.LoginActivity;
import com.dradezo.charsooworker.view.activity.SplashScreenActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.time.Duration;

import okhttp3.mockwebserver.RecordedRequest;

/** Log in by SMS code and sign up, with the new push token sent by verify and register. */
@RunWith(RobolectricTestRunner.class)
public class LogInBySmsTest {

    @Rule
    public TestBackend backend = new TestBackend();

    private ActivityController<LoginActivity> controller;
    private LoginActivity activity;

    @Before
    public void pushTokenArrives() {
        // The service stores the new token, and the next line clears only the copy held by
        // LoginActivity.
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("push-1");
        // A later start of the app: only the saved token is left.
        LoginActivity.fcmToken = null;
    }

    private TextView view(int id) {
        return activity.findViewById(id);
    }

    /**
     * Digits go in one at a time so each change fires the watchers that mirror digits and submit a
     * complete code.
     */
    private void type(int id, String digits) {
        for (char c : digits.toCharArray())
            ((EditText) view(id)).getText().append(String.valueOf(c));
    }

    private static String form(RecordedRequest request) throws Exception {
        // Joins the path and the decoded form body, so POST bodies compare as readable text.
        return request.getPath() + "?" + URLDecoder.decode(request.getBody().readUtf8(), "UTF-8");
    }

    private String started() {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** Opens login, enters 123456789 and goes on: the server texts a code, the code step shows. */
    private void enterNumber(int sendCodeStatus) throws Exception {
        controller = Robolectric.buildActivity(LoginActivity.class).setup();
        activity = controller.get();
        type(R.id.loginAC_phonne_edt, "123456789");
        // Each typed digit is mirrored in its own box, so the ninth box shows 9.
        assertEquals("9", view(R.id.loginAC_phonetxt_9).getText().toString());
        backend.reply(sendCodeStatus, "");
        view(R.id.loginAC_nextbtn1).performClick();
        TestBackend.idle();
        // The app puts 09 in front of the nine digits: 09 + 123456789 = 09123456789. startsWith
        // leaves the app value open.
        assertTrue(form(backend.take()).startsWith("/sendcode?phone=09123456789&app="));
        // The code step shows the full number whatever status the send received, including the 500
        // case.
        assertEquals("09123456789", view(R.id.loginAC_phonetxt).getText().toString());
    }

    @Test
    public void phoneEntryMirrorsDigitsAndRejectsAWrongLength() {
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(R.id.loginAC_phonne_edt, "12345");
        assertEquals("5", view(R.id.loginAC_phonetxt_5).getText().toString());
        ((EditText) view(R.id.loginAC_phonne_edt)).getText().delete(4, 5);
        assertEquals("-", view(R.id.loginAC_phonetxt_5).getText().toString());
        view(R.id.loginAC_nextbtn1).performClick();
        assertEquals(activity.getString(R.string.loginAC_wrongphonealert), ShadowToast.getTextOfLatestToast());
        assertEquals(0, backend.requestCount());
    }

    @Test
    public void codeStepCountsDownThenOffersAResend() throws Exception {
        enterNumber(200);
        // After 61 seconds the countdown reads 0 and the resend dialog is showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("0", view(R.id.loginAC_countdowntxt).getText().toString());
        backend.reply(200, "");
        // The dialog's second button sends the code again to the same path.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_main_button2_btn).performClick();
        TestBackend.idle();
        assertEquals("/sendcode", backend.take().getPath());
    }

    @Test
    public void theCountdownGoesOnWhileTheUserReadsTheSms() throws Exception {
        enterNumber(200);
        // Waiting 20 s while stopped and 41 s after resuming makes 20 + 41 = 61, the same total as
        // the uninterrupted wait, so time in the background counts.
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(41));
        assertEquals("0", view(R.id.loginAC_countdowntxt).getText().toString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aFailedSendOffersTheResendDialog() throws Exception {
        enterNumber(500);
        Dialog resend = ShadowDialog.getLatestDialog();
        assertTrue(resend.isShowing());
        assertEquals("ارسال مجدد", ((TextView) resend.findViewById(R.id.dialog_main_button2_btn)).getText().toString());
    }

    @Test
    public void aKnownNumberLogsInAndStaysLoggedIn() throws Exception {
        enterNumber(200);
        backend.reply("{\"code\":\"tok-1\"}");
        // The fourth digit submits the code by itself; no done tap is needed.
        type(R.id.loginAC_smsconf_edt, "1234");
        TestBackend.idle();
        // fcmtoken is the token saved by the service, since the static copy was cleared before the
        // test.
        assertEquals("/personal/verify?mobile=09123456789&fcmtoken=push-1&code=1234", form(backend.take()));
        // The code field of the verify answer is kept as the session token.
        assertEquals("tok-1", new SessionManager(activity).getToken());
        assertEquals(DashboardActivity.class.getName(), started());
        assertTrue(activity.isFinishing());

        // A fresh splash screen goes on to the dashboard after two seconds because a token is
        // stored.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(DashboardActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        backend.reply("{}");
        Robolectric.buildActivity(DashboardActivity.class).setup();
        TestBackend.idle();
        // The dashboard's first request carries the stored token as a Bearer header.
        assertEquals("Bearer tok-1", backend.take().getHeader("Authorization"));
    }

    @Test
    public void aWrongCodeIsRefusedAndCleared() throws Exception {
        enterNumber(200);
        // Two digits and a done tap are refused on the device with the code error toast.
        type(R.id.loginAC_smsconf_edt, "12");
        view(R.id.loginAC_donebtn).performClick();
        assertEquals(activity.getString(R.string.loginAC_codeconferror), ShadowToast.getTextOfLatestToast());

        // A 401 answer shows a message and clears the field, and the first mirrored box goes back
        // to a dash.
        backend.reply(401, "{}");
        type(R.id.loginAC_smsconf_edt, "1234");
        TestBackend.idle();
        assertEquals("کد وارد شده صحیح نمی باشد", ShadowToast.getTextOfLatestToast());
        assertEquals("", view(R.id.loginAC_smsconf_edt).getText().toString());
        assertEquals("-", view(R.id.loginAC_conftxt_1).getText().toString());
    }

    @Test
    public void anUnknownNumberSignsUpWithItsChecksInOrder() throws Exception {
        enterNumber(200);
        // An empty code in the verify answer leads to sign-up and the city list load, so two
        // replies are queued.
        backend.reply("{\"code\":\"\"}").reply("{\"data\":[{\"city_name\":\"تهران\"},{\"city_name\":\"شیراز\"}]}");
        type(R.id.loginAC_smsconf_edt, "1234");
        TestBackend.idle();
        // Drops the verify request to reach the cities request.
        backend.take();
        assertEquals("/getCities", backend.take().getPath());
        Spinner cities = activity.findViewById(R.id.loginAC_cityspinner);
        assertEquals(2, cities.getCount());
        // The selection starts at position 2, past the two cities, so the city check below fails
        // until one is picked.
        assertEquals(2, cities.getSelectedItemPosition());

        // The checks run in order, names first, then the city, then the terms box, and each has
        // its own toast.
        view(R.id.loginAC_signup_btn).performClick();
        assertEquals(activity.getString(R.string.loginAC_signalertnamefname), ShadowToast.getTextOfLatestToast());
        view(R.id.loginAC_signname_edt).setText("علی");
        view(R.id.loginAC_signfname_edt).setText("رضایی");
        view(R.id.loginAC_signup_btn).performClick();
        assertEquals(activity.getString(R.string.loginAC_signalertcity), ShadowToast.getTextOfLatestToast());
        cities.setSelection(1, false);
        // Idling lets the selection listener run, which copies the chosen city name into the city
        // text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("شیراز", view(R.id.loginAC_citytxt).getText().toString());
        view(R.id.loginAC_signup_btn).performClick();
        assertEquals(activity.getString(R.string.loginAC_signalertlaw), ShadowToast.getTextOfLatestToast());

        ((CheckBox) view(R.id.loginAC_signalert_chb)).setChecked(true);
        backend.reply("{\"code\":\"tok-2\"}");
        view(R.id.loginAC_signup_btn).performClick();
        TestBackend.idle();
        // The register form sends the names, the number, the picked city and the saved push token.
        assertEquals("/personal/register?p_firstname=علی&p_lastname=رضایی&p_mobile=09123456789&p_city=شیراز&fcmtoken=push-1",
                form(backend.take()));
        assertEquals("tok-2", new SessionManager(activity).getToken());
        // Sign-up ends the same way as login, with the token saved and the dashboard started.
        assertEquals(DashboardActivity.class.getName(), started());
    }
}
