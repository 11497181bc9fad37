/*
 * Robolectric tests of the dashboard screen against the TestBackend mock server. Each test logs
 * in, queues canned JSON replies, builds DashboardActivity through open() and idles the main
 * looper so the answers reach the views; one load consumes two replies, so most tests queue DETAIL
 * twice. The tests cover the home header and cards, retry after a failure, recreation, tab
 * navigation, the online toggle with LocationService's position reports, and the back-button flow.
 */
package com.dradezo.charsooworker.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dradezo.charsooworker.R;
import com.dradezo.charsooworker.TestBackend;
import com.dradezo.charsooworker.util.LocationService;
import com.dradezo.charsooworker.view.activity.ArchiveActivity;
import com.dradezo.charsooworker.view.activity.DashboardActivity;
import com.dradezo.charsooworker.view.activity.StatisticsActivity;
import com.dradezo.charsooworker.view.fragment.DashboardHomeFragment;
import com.dradezo.charsooworker.view.fragment.DashboardStoreFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /**
     * Canned dashboard detail used for every successful reply; the assertions look for its values:
     * the name, income and charge amounts, score, support phone and single announcement.
     */
    static final String DETAIL = "{\"emtiaz\":72,\"incomecash\":\"1250000\",\"chargecash\":\"35000\","
            + "\"namefname\":\"علی رضایی\",\"profilepic\":\"p.jpg\",\"supportphone\":\"02112345678\","
            + "\"supporttelegram\":\"support\",\"announcement\":[{\"date\":\"2021-03-21\",\"title\":\"خبر\","
            + "\"text\":\"متن\",\"link\":\"https://example.org\"}]}";

    @Rule
    public TestBackend backend = new TestBackend();

    private ActivityController<DashboardActivity> controller;
    private DashboardActivity activity;

    @Before
    public void logIn() {
        // Saves a session token, so requests that need the session carry "Bearer tok".
        backend.logIn("tok");
        // The flag is static and outlives any activity, so it is reset before and after each test;
        // a test that left it on would otherwise change how the next one behaves.
        LocationService.locationEnabled = false;
    }

    @After
    public void tearDown() {
        LocationService.locationEnabled = false;
    }

    /**
     * Replies must be queued before the activity is built, because setup() runs the lifecycle that
     * sends the dashboard's requests; idle() then lets their answers reach the views.
     */
    private void open(String... replies) {
        for (String reply : replies) backend.reply(reply);
        controller = Robolectric.buildActivity(DashboardActivity.class).setup();
        activity = controller.get();
        TestBackend.idle();
    }

    /**
     * A dialog button may send a request, so the looper is idled after the click until its answer
     * is delivered.
     */
    private static void click(Dialog dialog, int button) {
        dialog.findViewById(button).performClick();
        TestBackend.idle();
    }

    @Test
    public void homeShowsTheDetailAndItsCardsOpenTheirScreens() throws Exception {
        open(DETAIL, DETAIL);
        // take() returns the first recorded request, which shows that the saved token is sent as a
        // bearer header.
        assertEquals("Bearer tok", backend.take().getHeader("Authorization"));
        assertEquals("علی رضایی", ((TextView) activity.findViewById(R.id.dashboardAC_homefrag_name_txt)).getText().toString());
        // The assertions expect the raw amounts divided by 1000: "1250000" shows as 1250 and
        // "35000" as 35.
        assertEquals("1250", ((TextView) activity.findViewById(R.id.dashboardAC_homefrag_incomevalue_txt)).getText().toString());
        assertEquals("35", ((TextView) activity.findViewById(R.id.dashboardAC_homefrag_chargevalue_txt)).getText().toString());
        // The emtiaz value of 72 becomes the progress bar's value.
        assertEquals(72, ((ProgressBar) activity.findViewById(R.id.dashboardAC_homefrag_score_progressbar)).getProgress());
        assertFalse(((TextView) activity.findViewById(R.id.textView2)).getText().toString().isEmpty());
        RecyclerView announcements = activity.findViewById(R.id.dashboardAC_homefrag_recyclerview);
        // DETAIL holds one announcement, so the list's adapter reports one item.
        assertEquals(1, announcements.getAdapter().getItemCount());

        activity.findViewById(R.id.dashboardAC_homefrag_statistics_crdvw).performClick();
        assertEquals(StatisticsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.dashboardAC_homefrag_support_crdvw).performClick();
        // The third dialog button is the call option; it should start ACTION_DIAL with a tel: URI
        // built from supportphone.
        click(ShadowDialog.getLatestDialog(), R.id.dialog_main_button3_btn);
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:02112345678", dial.getData().toString());
    }

    @Test
    public void theSessionTokenIsNotPrinted() {
        // A distinctive token makes any copy of it in standard output easy to detect.
        backend.logIn("session-token-81");
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush is on so everything printed is captured, and the finally block restores
        // standard output even if open() throws.
        System.setOut(new PrintStream(printed, true));
        try {
            open(DETAIL, DETAIL);
        } finally {
            System.setOut(out);
        }
        assertFalse(printed.toString().contains("session-token-81"));
    }

    @Test
    public void aRecreatedDashboardShowsOneHomeTab() {
        open(DETAIL, DETAIL);
        // The recreated activity loads its data again, so two more replies are queued before
        // recreate().
        backend.reply(DETAIL).reply(DETAIL);
        controller.recreate();
        TestBackend.idle();
        int homeTabs = 0;
        // Counting every DashboardHomeFragment in the fragment manager catches a duplicate home
        // tab, which would make the count 2.
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments())
            if (fragment instanceof DashboardHomeFragment) homeTabs++;
        assertEquals(1, homeTabs);
    }

    @Test
    public void aFailedLoadOffersRetry() throws Exception {
        // Both load requests get a 500 reply, which should bring up the retry dialog checked
        // below.
        backend.reply(500, "{}").reply(500, "{}");
        open();
        Dialog retry = ShadowDialog.getLatestDialog();
        assertEquals("ارتباط به درستی بر قرار نشد", ((TextView) retry.findViewById(R.id.dialog_main_message_txt)).getText().toString());
        backend.reply(DETAIL);
        // Button 2 is the retry button; the single queued DETAIL answers the one new request.
        click(retry, R.id.dialog_main_button2_btn);
        // Two failed requests plus one retry make three; TestBackend leaves picture loads out of
        // this count.
        assertEquals(3, backend.requestCount());
        assertEquals("علی رضایی", ((TextView) activity.findViewById(R.id.dashboardAC_homefrag_name_txt)).getText().toString());
    }

    @Test
    public void bottomNavigationSwitchesTabsAndBackReturnsHome() {
        open(DETAIL, DETAIL);
        // menu_2 shows the store fragment; idling the looper lets the fragment transaction commit
        // before the fragment is looked up.
        activity.navigationView.setSelectedItemId(R.id.dashboardAC_bottomnav_menu_2);
        shadowOf(activity.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.dashboardAC_fragment_framelayout) instanceof DashboardStoreFragment);

        // Back from another tab returns to the same homeFragment instance and reselects menu_1
        // instead of leaving the screen.
        activity.onBackPressed();
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(activity.homeFragment, activity.getSupportFragmentManager().findFragmentById(R.id.dashboardAC_fragment_framelayout));
        assertEquals(R.id.dashboardAC_bottomnav_menu_1, activity.navigationView.getSelectedItemId());

        // menu_5 switches no tab; it starts ArchiveActivity instead.
        activity.navigationView.setSelectedItemId(R.id.dashboardAC_bottomnav_menu_5);
        assertEquals(ArchiveActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void goingOnlineReportsTheDevicesPosition() throws Exception {
        open(DETAIL, DETAIL);
        // The two load requests are drained here, so the next take() in fixIsReported returns the
        // position report.
        backend.take();
        backend.take();
        ((ToggleButton) activity.findViewById(R.id.dashboardAC_homefrag_onoff_tglbtn)).setChecked(true);
        assertTrue(LocationService.locationEnabled);
        // Turning the toggle on sets the static flag and starts LocationService; the started
        // intent is reused below to build the service.
        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(LocationService.class.getName(), started.getComponent().getClassName());

        Context app = RuntimeEnvironment.getApplication();
        // The location permission is granted and the GPS provider enabled before the service is
        // started.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Robolectric.buildService(LocationService.class, started).create().startCommand(0, 1);
        fixIsReported(locations);

        ((ToggleButton) activity.findViewById(R.id.dashboardAC_homefrag_onoff_tglbtn)).setChecked(false);
        // Turning the toggle off clears the flag and stops the service.
        assertFalse(LocationService.locationEnabled);
        assertEquals(LocationService.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void onAFreshInstallGrantingLocationStartsTheReports() throws Exception {
        open(DETAIL, DETAIL);
        backend.take();
        backend.take();
        ((ToggleButton) activity.findViewById(R.id.dashboardAC_homefrag_onoff_tglbtn)).setChecked(true);
        // Here the service starts before the permission is granted, as on a fresh install.
        ServiceController<LocationService> service = Robolectric.buildService(LocationService.class,
                shadowOf(activity).getNextStartedService()).create().startCommand(0, 1);
        LocationManager locations = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // An all-zero results array reports every permission as granted, since PERMISSION_GRANTED
        // is 0; the activity should then start the service again.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        Intent again = shadowOf(activity).getNextStartedService();
        assertNotNull(again);
        // The same service instance receives the new intent as start id 2.
        service.withIntent(again).startCommand(0, 2);
        fixIsReported(locations);
    }

    /**
     * Queues an empty 200 reply, feeds in a GPS fix at latitude 35.7 and longitude 51.4, and
     * checks the form post: longitude goes under lan and latitude under lat, with lan first.
     */
    private void fixIsReported(LocationManager locations) throws Exception {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(35.7);
        location.setLongitude(51.4);
        backend.reply(200, "");
        shadowOf(locations).simulateLocation(location);
        TestBackend.idle();
        RecordedRequest position = backend.take();
        assertEquals("/personal/position", position.getPath());
        assertEquals("lan=51.4&lat=35.7", position.getBody().readUtf8());
    }

    @Test
    public void withoutNetworkTheToggleStaysOff() {
        open(DETAIL, DETAIL);
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection, so switching the toggle on is undone and no
        // service is started.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ToggleButton toggle = activity.findViewById(R.id.dashboardAC_homefrag_onoff_tglbtn);
        toggle.setChecked(true);
        assertFalse(toggle.isChecked());
        assertFalse(LocationService.locationEnabled);
        assertNull(shadowOf(activity).getNextStartedService());
    }

    @Test
    public void backOnHomeAsksToStayOnlineOrLeavesOnTheSecondPress() {
        open(DETAIL, DETAIL);
        // With location off, the first back press leaves the activity open and the second one
        // finishes it.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // Each open() builds a new activity with its own replies, so the three back-press flows
        // run independently.
        open(DETAIL, DETAIL);
        // With the flag on, the back press asks whether to stay online instead of finishing.
        LocationService.locationEnabled = true;
        activity.onBackPressed();
        // Button 1 leaves the screen and keeps the flag on.
        click(ShadowDialog.getLatestDialog(), R.id.dialog_main_button1_btn);
        assertTrue(activity.isFinishing());
        assertTrue(LocationService.locationEnabled);

        open(DETAIL, DETAIL);
        activity.onBackPressed();
        // Button 3 leaves the screen after turning location off and stopping the service.
        click(ShadowDialog.getLatestDialog(), R.id.dialog_main_button3_btn);
        assertTrue(activity.isFinishing());
        assertFalse(LocationService.locationEnabled);
        assertNotNull(shadowOf(activity).getNextStoppedService());
    }
}
