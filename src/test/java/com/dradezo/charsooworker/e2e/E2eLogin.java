package com.dradezo.charsooworker.e2e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.dradezo.charsooworker.R;
import com.dradezo.charsooworker.session.SessionManager;
import com.dradezo.charsooworker.view.activity.DashboardActivity;
import com.dradezo.charsooworker.view.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Issue 5 end to end: SMS login of the seeded worker, sign-up of a new number, next start. */
@RunWith(RobolectricTestRunner.class)
public class E2eLogin extends E2eBase {

    /** Sends the launcher intent; returns the screen the splash started after its check. */
    static Intent launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.farsitel.bazaar.service.UpdateCheckService.BIND");
        Activity splash = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        idleFor(2100);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("splash started nothing", next);
        return next;
    }

    static void type(Activity a, int id, String digits) {
        for (char c : digits.toCharArray())
            ((EditText) a.findViewById(id)).getText().append(String.valueOf(c));
    }

    /** From the launcher to the code step for 09 + nine digits; returns the login screen. */
    LoginActivity enterNumber(String nine) throws Exception {
        Intent next = launch();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        type(login, R.id.loginAC_phonne_edt, nine);
        int from = logLines();
        login.findViewById(R.id.loginAC_nextbtn1).performClick();
        idle();
        assertEquals("09" + nine, text(login, R.id.loginAC_phonetxt));
        String code = smsCode("09" + nine, from);
        type(login, R.id.loginAC_smsconf_edt, code);
        idle();
        return login;
    }

    @Test
    public void seededWorkerLogsInAndNextStartGoesToDashboard() throws Exception {
        LoginActivity login = enterNumber("121234567");
        String token = new SessionManager(login).getToken();
        assertNotNull("no token saved", token);
        assertFalse(token.isEmpty());
        assertEquals(DashboardActivity.class.getName(), started(login));
        assertTrue(login.isFinishing());

        DashboardActivity dash = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        idle();
        assertEquals("علی رضایی", text(dash, R.id.dashboardAC_homefrag_name_txt));

        Intent next = launch();
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void unknownNumberSignsUpWithACityAndReachesDashboard() throws Exception {
        LoginActivity login = enterNumber("350000000");
        assertEquals(null, new SessionManager(login).getToken());
        Spinner cities = login.findViewById(R.id.loginAC_cityspinner);
        assertNotNull("sign-up step not shown", cities);
        assertEquals(4, cities.getCount());
        cities.setSelection(2, false);
        idleFor(100);
        assertEquals("شیراز", text(login, R.id.loginAC_citytxt));
        ((EditText) login.findViewById(R.id.loginAC_signname_edt)).setText("سینا");
        ((EditText) login.findViewById(R.id.loginAC_signfname_edt)).setText("کریمی");
        ((CheckBox) login.findViewById(R.id.loginAC_signalert_chb)).setChecked(true);
        int from = logLines();
        login.findViewById(R.id.loginAC_signup_btn).performClick();
        idle();
        String token = new SessionManager(login).getToken();
        assertNotNull("no token after register; server: " + serverLogTail(from), token);
        assertEquals(DashboardActivity.class.getName(), started(login));

        DashboardActivity dash = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        idle();
        assertEquals("سینا کریمی", text(dash, R.id.dashboardAC_homefrag_name_txt));
        assertEquals(DashboardActivity.class.getName(), launch().getComponent().getClassName());
    }
}
