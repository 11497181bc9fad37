package com.dradezo.charsooworker.e2e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.dradezo.charsooworker.R;
import com.dradezo.charsooworker.view.activity.DashboardActivity;
import com.dradezo.charsooworker.view.activity.LoginActivity;
import com.dradezo.charsooworker.view.activity.ProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Issue 10 end to end: profile from personal/getData, edit and save, logout. */
@RunWith(RobolectricTestRunner.class)
public class E2eProfile extends E2eBase {

    static void tapMenu(Activity activity, int title) {
        activity.findViewById(R.id.profileAC_menu_btn).performClick();
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView list = content instanceof ListView ? (ListView) content : (ListView) ((ViewGroup) content).getChildAt(0);
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (activity.getString(title).contentEquals(((MenuItem) list.getAdapter().getItem(i)).getTitle())) {
                list.performItemClick(null, i, 0);
                return;
            }
        throw new AssertionError("no menu item " + activity.getString(title));
    }

    ProfileActivity openFromDashboard() {
        DashboardActivity dash = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        idle();
        dash.findViewById(R.id.dashboardAC_homefrag_profile_cnstlyt).performClick();
        Intent i = shadowOf(dash).getNextStartedActivity();
        ProfileActivity p = Robolectric.buildActivity(ProfileActivity.class, i).setup().get();
        idle();
        return p;
    }

    @Test
    public void profileEditSaveAndLogout() throws Exception {
        String token = logInSeeded();
        ProfileActivity p = openFromDashboard();
        assertEquals("علی رضایی", text(p, R.id.profileAC_namelname_txt));
        assertEquals("تهران", text(p, R.id.profileAC_city_txt));
        assertEquals("09121234567", text(p, R.id.profileAC_phone_txt));
        assertEquals("0012345678", text(p, R.id.profileAC_codemelli_edt));
        assertEquals("48 ماه", text(p, R.id.profileAC_sabeghemahh_txt));
        assertEquals("1", text(p, R.id.profileAC_ordertakonoon_txt));
        assertEquals("کارگزاری چارسو غرب", text(p, R.id.profileAC_kargozariname_txt));

        p.findViewById(R.id.profileAC_editfardy_btn).performClick();
        ((EditText) p.findViewById(R.id.profileAC_name_edt)).setText("رضا");
        int from = logLines();
        p.findViewById(R.id.profileAC_editsave_btn).performClick();
        idle();
        String data = get("personal/getData", token);
        assertTrue("server: " + serverLogTail(from) + "\n" + data, data.contains("\"personal_firstname\":\"رضا\""));
        assertTrue(data, data.contains("\"personal_lastname\":\"رضایی\""));
        assertTrue(data, data.contains("\"personal_marriage\":\"متاهل\""));
        assertTrue(data, data.contains("\"personal_work_experience_month\":48"));
        assertTrue(p.isFinishing());

        p = openFromDashboard();
        assertEquals("رضا رضایی", text(p, R.id.profileAC_namelname_txt));
        // put the seed's name back, as the user would
        p.findViewById(R.id.profileAC_editfardy_btn).performClick();
        ((EditText) p.findViewById(R.id.profileAC_name_edt)).setText("علی");
        p.findViewById(R.id.profileAC_editsave_btn).performClick();
        idle();
        assertTrue(get("personal/getData", token).contains("\"personal_firstname\":\"علی\""));

        p = openFromDashboard();
        tapMenu(p, R.string.profile_menu_logout);
        tapDialog("تایید");
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("LOGIN", Context.MODE_PRIVATE).contains("IS_LOGIN"));
        assertTrue(p.isFinishing());
        assertEquals(LoginActivity.class.getName(), E2eLogin.launch().getComponent().getClassName());
    }
}
