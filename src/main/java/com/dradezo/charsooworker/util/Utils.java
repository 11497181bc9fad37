/*
 * Gathers the helpers the activities call: static checks for network, GPS and permissions; camera
 * and gallery launches whose results return through the caller's onActivityResult; number
 * grouping; picture viewers; and a notification channel. Building an instance also records the
 * application context in Global.appContext, which RetrofitService reads for its base URL, so a
 * Utils must exist before a service is built. The instance methods share locationListener, and it
 * should be set before startLocationUpdates delivers a fix. Permission prompts use code 30 and the
 * GPS settings screen uses 22, so the caller's result handlers must recognise both.
 */
package com.dradezo.charsooworker.util;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.dradezo.charsooworker.R;
import com.dradezo.charsooworker.view.activity.Dialog2Activity;

import java.io.File;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Checks (network, GPS, permissions), the camera and gallery intents, number formatting, picture
 * viewers and location fixes shared by the screens.
 */
public class Utils {
    /** Request code of checkLocationSettings; the callers' onActivityResult handle 22. */
    public static final int LOCATION_SETTINGS_REQUEST = 22;
    /**
     * Request code for every permission prompt made here; the answer arrives in the activity's
     * onRequestPermissionsResult.
     */
    public static final int PERMISSIONS_REQUEST = 30;

    /** The file the last dispatchTakePicture asked the camera to write. */
    public static String lastImagePath;

    public Activity activity;
    /**
     * Receives the first fix found by startLocationUpdates; while it is null, that fix is dropped.
     */
    public UtilsLocationListener locationListener;

    public interface UtilsLocationListener {
        void onLocationReceived(String latitude, String longitude);
    }

    public Utils(Activity activity) {
        this.activity = activity;
        // Each new Utils refreshes this global; the application context is stored, not the
        // activity, so the global does not keep a finished screen alive.
        Global.appContext = activity.getApplicationContext();
    }

    public void setLocationListener(UtilsLocationListener locationListener) {
        this.locationListener = locationListener;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no network, so both a null result and a
        // network that is not connected count as offline.
        return info != null && info.isConnected();
    }

    public static boolean isGpsEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider counts, so a device with network location alone reports false.
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /** Asks for the missing camera, storage and location permissions; true when all are granted. */
    public static boolean checkPermissions(Activity activity) {
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION};
        ArrayList<String> missing = new ArrayList<>();
        // Each permission is checked on its own so that only the missing ones are requested; e.g.
        // with the camera granted, the prompt lists storage and fine location.
        for (String permission : permissions)
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED)
                missing.add(permission);
        if (missing.isEmpty())
            return true;
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), PERMISSIONS_REQUEST);
        // False comes right after asking; the user's answer arrives later in
        // onRequestPermissionsResult with code 30, not through this return value.
        return false;
    }

    /** Starts the camera on a new file in the app's files dir; lastImagePath is that file. */
    public static void dispatchTakePicture(Activity activity, int requestCode) {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir returns null when shared storage is unavailable, and the internal
        // files dir is used instead.
        if (dir == null)
            dir = activity.getFilesDir();
        // The camera app needs the folder to exist before it writes; mkdirs does nothing when the
        // folder is already there.
        dir.mkdirs();
        // The millisecond timestamp gives each capture its own name, as IMG_<millis>.jpg.
        File photo = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        // Stored before launch because the capture result carries no path; only the latest capture
        // is remembered.
        lastImagePath = photo.getAbsolutePath();
        // The authority must match a FileProvider declared for this package; for a file outside
        // its configured paths, getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", photo);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // These grants let the camera app write to the content Uri it is handed.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    /** Lets the user pick a picture; the result's getData() is its Uri. */
    public static void openGallery(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /** "1250000" gives "1,250,000"; text that is not a whole number comes back unchanged. */
    public static String formatNumber(String number) {
        // Only an optional minus followed by digits passes, so null, "", "12.5" and "1,000" come
        // back as given.
        if (number == null || !number.matches("-?\\d+"))
            return number;
        // BigInteger handles digit strings longer than a long can hold; Locale.US fixes ',' as the
        // separator and uses Latin digits, e.g. "-1234" gives "-1,234".
        return String.format(Locale.US, "%,d", new BigInteger(number));
    }

    /** Regroups the typed digits with commas after every change, keeping the cursor at the end. */
    public static void addThousandsSeparator(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Existing commas are stripped before regrouping: typing 5 after "1,234" yields
                // "1,2345", which becomes "12345" and is shown as "12,345".
                String digits = s.toString().replace(",", "");
                String formatted = formatNumber(digits);
                // Text already in its grouped form is left alone, which also ends the pass started
                // by this watcher's own setText.
                if (formatted.equals(s.toString()))
                    return;
                // The watcher is detached during setText, which would otherwise call
                // afterTextChanged again from inside itself.
                editText.removeTextChangedListener(this);
                editText.setText(formatted);
                // The cursor is placed at the end because the length changes with regrouping, so
                // an edit in the middle moves the cursor to the end.
                editText.setSelection(formatted.length());
                editText.addTextChangedListener(this);
            }
        });
    }

    /** Shows the bitmap on a full-screen dialog; a tap closes it. */
    public static void showFullscreenImage(Context context, Bitmap bitmap) {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView imageView = new ImageView(context);
        imageView.setImageBitmap(bitmap);
        // The dialog is final so that the click lambda can dismiss it.
        imageView.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(imageView);
        dialog.show();
    }

    /** Opens the uploaded picture with this file name in Dialog2Activity. */
    public static void showPicture(Context context, String link) {
        Intent intent = new Intent(context, Dialog2Activity.class);
        intent.putExtra("pic", link);
        context.startActivity(intent);
    }

    public static void createNotificationChannel2(String channelId, Context context) {
        // Notification channels exist only from API 26; below that nothing is needed, and nothing
        // runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is named after the app; creating one with an existing id updates its
            // name and adds no second channel.
            NotificationChannel channel = new NotificationChannel(channelId, context.getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);
        }
    }

    /** With GPS off, opens the location settings; the result comes back under request code 22. */
    public void checkLocationSettings(Activity activity) {
        // With GPS already on, no settings screen opens and no result comes back.
        if (!isGpsEnabled(activity))
            activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), LOCATION_SETTINGS_REQUEST);
    }

    /**
     * Asks the enabled GPS and network providers for a fix and hands the first one to
     * locationListener (read when the fix arrives), then stops listening.
     */
    public void startLocationUpdates(Activity activity) {
        // Without fine location, both fine and coarse are requested and no fix is sought; the
        // caller must call again once access is granted.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISSIONS_REQUEST);
            return;
        }
        // Declared final so the anonymous listener can unregister itself.
        final LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // Removing first makes the listener one-shot: whichever provider answers first is
                // delivered, and the other provider's registration ends too, since both share this
                // listener.
                manager.removeUpdates(this);
                if (locationListener != null)
                    locationListener.onLocationReceived(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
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
        // 1000 ms and 0 m ask for the quickest fix; if neither provider is enabled nothing is
        // registered, and locationListener is never called.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER})
            if (manager.isProviderEnabled(provider))
                manager.requestLocationUpdates(provider, 1000, 0, listener, Looper.getMainLooper());
    }
}
