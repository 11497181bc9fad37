/*
 * Fixture JSON for backend replies and steps shared by the service tests. order builds one order
 * object in which only the code, order_type and canoffer vary; list wraps any number of orders in
 * a data array, and message builds a code/message reply. The other helpers read view text, lay a
 * list out so its rows exist, drive Robolectric's shadow location manager (gps first, then locate)
 * and decode a posted form body.
 */
package com.dradezo.charsooworker.service;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.net.URLDecoder;

import okhttp3.mockwebserver.RecordedRequest;

/** Service orders as the backend sends them, and the steps the tests share. */
class ServiceOrders {

    /**
     * Every field except code, type and canoffer is fixed. The arguments are pasted in without
     * escaping, so they must not contain a double quote or a backslash. For example, order("S1",
     * "x", "") puts "S1" into order_unique_code.
     */
    static String order(String code, String type, String canoffer) {
        return "{\"id\":7,\"service_name\":\"لوله کشی\",\"order_unique_code\":\"" + code + "\","
                + "\"order_firstname_customer\":\"علی\",\"order_lastname_customer\":\"رضایی\","
                + "\"order_username_customer\":\"09120000000\",\"order_desc\":\"نشتی آب\","
                + "\"order_time_first\":\"8 تا 12\",\"order_time_second\":\"16 تا 20\","
                + "\"order_date_first\":\"2021-03-21\",\"order_date_second\":\"2021-03-22\","
                + "\"order_type\":\"" + type + "\",\"cost\":280000,\"service_price\":\"250000\","
                + "\"service_desc\":\"تعمیر لوله\",\"order_address\":\"خیابان آزادی\","
                + "\"images\":[{\"type\":\"cp1\",\"link\":\"c1.jpg\"},{\"type\":\"pp1\",\"link\":\"p1.jpg\"}],"
                + "\"offerprice\":\"5000\",\"canoffer\":\"" + canoffer + "\"}";
    }

    /**
     * Orders are joined with commas, so list() with no arguments gives {"data":[]}.
     */
    static String list(String... orders) {
        return "{\"data\":[" + String.join(",", orders) + "]}";
    }

    /**
     * The text is inserted without escaping, under the same rule as order.
     */
    static String message(int code, String text) {
        return "{\"code\":" + code + ",\"message\":\"" + text + "\"}";
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Searches from the window's decor view, so any view in the activity can be found by id.
     */
    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Lays a view out on a phone-sized screen, so a list's rows exist. */
    static void layOut(View view) {
        // The width is fixed at 1080 and the height is left unspecified, so a list measures to fit
        // its rows instead of being cut off by a screen height; layout then uses that measured
        // height.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }

    /** The device's GPS on or off, with the camera, storage and location permissions granted. */
    static LocationManager gps(boolean on) {
        Application app = RuntimeEnvironment.getApplication();
        // Grants the permissions the screens ask for, so no permission request interrupts a test.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        // The network provider is always off, so the GPS flag alone decides whether location is
        // available.
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        return manager;
    }

    /** The device reports its position. */
    static void locate(LocationManager manager) {
        // A GPS fix stamped with the current time; StartWorkTest expects 35.7 and 51.4 in the
        // posted form.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(35.7);
        location.setLongitude(51.4);
        location.setTime(System.currentTimeMillis());
        // Delivers the fix only to listeners already registered on the manager, so call this after
        // the screen has asked for updates.
        shadowOf(manager).simulateLocation(location);
    }

    /** A form request's body, decoded. */
    static String form(RecordedRequest request) throws Exception {
        // Decodes the whole body as URL-encoded UTF-8, turning %XX and + back into characters, so
        // a test can compare the form as one readable string.
        return URLDecoder.decode(request.getBody().readUtf8(), "UTF-8");
    }

}
