/*
 * Robolectric tests for the profile screen's popup menu, driven through Profiles.tapMenu. The
 * first test checks that each screen item starts its activity and finishes the profile screen. It
 * also checks that the support and about items launch a dial intent and a view intent built from
 * the profile JSON fields shomareposhtibani and aboutlink. The second test checks logout:
 * confirming clears the login flag, turns the static location flag off, stops LocationService and
 * finishes. After that, a new splash screen goes to LoginActivity.
 */
package com.dradezo.charsooworker.profile;

import static com.dradezo.charsooworker.profile.Profiles.open;
import static com.dradezo.charsooworker.profile.Profiles.profile;
import static com.dradezo.charsooworker.TestBackend.tapDialog;
import static com.dradezo.charsooworker.profile.Profiles.tapMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.dradezo.charsooworker.R;
import com.dradezo.charsooworker.TestBackend;
import com.dradezo.charsooworker.util.LocationService;
import com.dradezo.charsooworker.view.activity.BankAcountActivity;
import com.dradezo.charsooworker.view.activity.ChargeActivity;
import com.dradezo.charsooworker.view.activity.LoginActivity;
import com.dradezo.charsooworker.view.activity.ProfileActivity;
import com.dradezo.charsooworker.view.activity.SplashScreenActivity;
import com.dradezo.charsooworker.view.activity.StatisticsActivity;
import com.dradezo.charsooworker.view.activity.TransactionsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ProfileMenuTest {

    @Rule
    public TestBackend backend = new TestBackend();

    @Test
    public void itemsOpenTheirScreensTheSupportCallAndTheAboutLink() throws Exception {
        // Each row pairs a menu title resource with the activity class it must start; the casts in
        // the loop rely on this shape.
        Object[][] screens = {{R.string.profile_menu_transactions, TransactionsActivity.class},
                {R.string.profile_menu_bank, BankAcountActivity.class},
                {R.string.profile_menu_statistics, StatisticsActivity.class},
                {R.string.profile_menu_charge, ChargeActivity.class}};
        for (Object[] screen : screens) {
            // A new activity is opened for each item because each tap finishes the screen it came
            // from, and each open consumes its own queued getData reply.
            ProfileActivity activity = open(backend, profile(null));
            tapMenu(activity, (Integer) screen[0]);
            // getNextStartedActivity hands out the next recorded start, so each pass sees only the
            // intent from its own tap.
            assertEquals(((Class<?>) screen[1]).getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertTrue(activity.isFinishing());
        }
        ProfileActivity activity = open(backend, profile(null));
        tapMenu(activity, R.string.profile_menu_support);
        Intent call = shadowOf(activity).getNextStartedActivity();
        // The number comes from the profile's shomareposhtibani field, and action and data are
        // joined so that one assertion checks both.
        assertEquals(Intent.ACTION_DIAL + " tel:02191000000", call.getAction() + " " + call.getData());
        // Both items are tapped on the same activity, and the second intent is read after the
        // first has been consumed.
        tapMenu(activity, R.string.profile_menu_about);
        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " https://about.example/", about.getAction() + " " + about.getData());
    }

    @Test
    public void logoutEndsTheSessionAndTheNextStartAsksForLogin() throws Exception {
        // A stored token and an enabled location flag set up the state that logout must clear.
        backend.logIn("token");
        LocationService.locationEnabled = true;
        ProfileActivity activity = open(backend, profile(null));
        tapMenu(activity, R.string.profile_menu_logout);
        // The checks follow the confirmation with no idle, so logout must take effect within the
        // tap itself.
        tapDialog("تایید");
        // Only the IS_LOGIN key of the LOGIN preferences is checked.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("LOGIN", Context.MODE_PRIVATE).contains("IS_LOGIN"));
        assertFalse(LocationService.locationEnabled);
        // The stopped service is read from the application shadow, so the stop must be issued
        // through the application context's record.
        assertEquals(LocationService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // A new splash activity reads the cleared preference, and the main looper is advanced
        // three seconds so that any delayed navigation it posted has run before the check.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
