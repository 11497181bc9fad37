/*
 * Runs the splash screen under Robolectric and checks where it goes after its delay. It opens
 * login when there is no saved token, the dashboard when there is one, and an error with a retry
 * button when no active network is reported. start builds the activity, advances the main looper
 * two seconds so the delayed check fires, and returns the class name of the activity that was
 * launched, or null. The tests compare SessionManager's saved token with Global.token to check
 * that the splash copies the saved session into the shared global.
 */
package com.dradezo.charsooworker.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dradezo.charsooworker.R;
import com.dradezo.charsooworker.session.SessionManager;
import com.dradezo.charsooworker.util.Global;
import com.dradezo.charsooworker.view.activity.DashboardActivity;
import com.dradezo.charsooworker.view.activity.LoginActivity;
import com.dradezo.charsooworker.view.activity.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The splash's start-up check. */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    /**
     * Kept in a field so the tests can look up views on the screen that start created.
     */
    private SplashScreenActivity splash;

    /** Starts the splash, waits its two seconds and returns the screen it started, if any. */
    private String start() {
        splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Advances simulated main-looper time by the splash's two-second wait so its delayed step
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Null means the splash started nothing, as in the offline case.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void withoutASessionTheLoginOpens() {
        assertEquals(LoginActivity.class.getName(), start());
        // With no saved session, Global.token stays null.
        assertNull(Global.token);
    }

    @Test
    public void withASessionTheDashboardOpens() {
        // Saving the token before the splash starts is what routes it to the dashboard.
        new SessionManager(RuntimeEnvironment.getApplication()).saveToken("tok-1");
        assertEquals(DashboardActivity.class.getName(), start());
        assertEquals("tok-1", Global.token);
    }

    @Test
    public void withoutNetworkItShowsTheErrorAndRetryChecksAgain() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the current network info so the retry half of the test can restore it.
        NetworkInfo network = cm.getActiveNetworkInfo();
        // A null active network info is how the splash sees that there is no connectivity.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertNull(start());
        TextView error = splash.findViewById(R.id.splashscreenaAC_error_txt);
        View retry = splash.findViewById(R.id.splashscreenaAC_try_btn);
        assertEquals("شبکه در دسترس نیست", error.getText().toString());
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.VISIBLE, retry.getVisibility());

        // With the network restored, the retry click reruns the check and opens login without any
        // looper idling, and it hides the error text again.
        shadowOf(cm).setActiveNetworkInfo(network);
        retry.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.INVISIBLE, error.getVisibility());
    }
}
