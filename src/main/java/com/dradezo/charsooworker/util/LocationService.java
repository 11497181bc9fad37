/*
 * Runs as a foreground service that forwards device positions. onStartCommand posts a notification
 * on its own channel, then, if fine location is granted, registers locationListener with each
 * enabled provider. Each fix goes to AppRepository's sendPosition as latitude and longitude
 * strings. onDestroy unregisters that same listener instance, which is why it is kept in a final
 * field.
 */
package com.dradezo.charsooworker.util;

import android.Manifest;
import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.dradezo.charsooworker.R;
import com.dradezo.charsooworker.data.repository.AppRepository;

/**
 * Foreground service of the "online" toggle: while it runs, every location change is sent to the
 * server with sendPosition. locationEnabled mirrors whether the user switched it on.
 */
public class LocationService extends Service {
    public static final String CHANNEL_ID = "CharsooWorkerLocation";
    /**
     * Static, so its value is shared process-wide and outlives the service being destroyed.
     */
    public static boolean locationEnabled;

    public LocationManager locationManager;
    public final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Coordinates are sent in Double's default string form, e.g. 35.7 becomes "35.7".
            AppRepository.Companion.getInstance().sendPosition(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The channel must exist before the notification is posted on Android O and later.
        Utils.createNotificationChannel2(CHANNEL_ID, this);
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.location_service_running))
                .setSmallIcon(R.drawable.ic_notification)
                .build();
        startForeground(1, notification);

        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Without fine location no updates are requested, yet the service stays in the foreground.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Updates come at most every 10000 ms and only after a 10 m move; each enabled
            // provider feeds the same listener, so GPS and network fixes are both sent.
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER})
                if (locationManager.isProviderEnabled(provider))
                    locationManager.requestLocationUpdates(provider, 10000, 10, locationListener, Looper.getMainLooper());
        }
        // If the system kills the process, the service is not recreated until it is started again.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // locationManager is still null if onStartCommand never ran.
        if (locationManager != null)
            locationManager.removeUpdates(locationListener);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
