/*
 * Drives the messaging service with hand-built RemoteMessage bundles and the splash screen with a
 * stubbed store update service, then reads what reached the notification manager and the toast
 * queue through Robolectric shadows. push hands one message to a freshly set-up service.
 * startWithStore registers a binder that answers version lookups for this package, then lets the
 * main looper run so the bind and the version comparison finish before anything is asserted.
 * Robolectric resets the notification list for each test, so get(0) reads the notice that test
 * produced.
 */
package com.dradezo.charsooworker.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.dradezo.charsooworker.util.MyFirebaseMessagingService;
import com.dradezo.charsooworker.view.activity.SplashScreenActivity;
import com.farsitel.bazaar.IUpdateCheckService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Push messages and the store's update notice (the tests do the hosts' part). */
@RunWith(RobolectricTestRunner.class)
public class PushAndUpdateNoticeTest {

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private void push(Bundle message) {
        // Each call sets up a new service instance, so no service state carries over from one push
        // to the next.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(message));
    }

    /** The store answers storeVersion for this app; the splash starts and binds it. */
    private void startWithStore(final long storeVersion) {
        // The binder is registered under the store's bind action and package, so a bindService
        // call with a matching intent connects to the stub below.
        Intent bind = new Intent("com.farsitel.bazaar.service.UpdateCheckService.BIND").setPackage("com.farsitel.bazaar");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.farsitel.bazaar", "UpdateCheckService"), new IUpdateCheckService.Stub() {
                    @Override
                    public long getVersionCode(String packageName) {
                        // Any other package name gets -1, so only this app's own lookup sees
                        // storeVersion.
                        return packageName.equals("com.dradezo.charsooworker") ? storeVersion : -1;
                    }
                });
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        // The bind connection and the version check run as main-looper work, and idling runs them
        // before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aPushWithANotificationIsShownAndOpensTheSplashInANewTask() {
        Bundle message = new Bundle();
        // Setting gcm.notification.e to "1" makes the bundle a notification message, so the title
        // and body keys below are read as a notification rather than as plain data.
        message.putString("gcm.notification.e", "1");
        message.putString("gcm.notification.title", "سفارش جدید");
        message.putString("gcm.notification.body", "یک سفارش تازه دارید");
        push(message);

        Notification notification = notifications().get(0);
        assertEquals("سفارش جدید", shadowOf(notification).getContentTitle().toString());
        assertEquals("یک سفارش تازه دارید", shadowOf(notification).getContentText().toString());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashScreenActivity.class.getName(), open.getComponent().getClassName());
        // Masking with both flags requires NEW_TASK and CLEAR_TASK both to be set, while any extra
        // flags on the intent are ignored.
        int newTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(newTask, open.getFlags() & newTask);
    }

    @Test
    public void aDataOnlyPushShowsNothing() {
        Bundle message = new Bundle();
        // Only a data key and no notification fields, so the service must post nothing.
        message.putString("order", "12");
        push(message);
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void aNewerVersionInTheStoreIsAnnounced() {
        // A store version of 2 must count as newer; the equal-version test uses 1, so the
        // installed version code in this test build is 1.
        startWithStore(2);
        Notification notice = notifications().get(0);
        assertEquals("چهارسوهمکار نیاز به به روز رسانی دارد!", shadowOf(notice).getContentTitle().toString());
        // The notice's content intent carries the app's store page address as its data.
        assertEquals("https://cafebazaar.ir/app/com.dradezo.charsooworker",
                shadowOf(notice.contentIntent).getSavedIntent().getDataString());
        // The toast is matched by prefix only, so text after the fixed opening does not affect the
        // test.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("چهارسو نیاز به به روز رسانی دارد"));
    }

    @Test
    public void theSameVersionInTheStoreShowsNothing() {
        startWithStore(1);
        assertTrue(notifications().isEmpty());
        // Equal versions must produce no notification and no toast at all.
        assertNull(ShadowToast.getLatestToast());
    }
}
