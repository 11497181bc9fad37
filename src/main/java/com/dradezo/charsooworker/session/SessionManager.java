package com.dradezo.charsooworker.session;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * The login session in the "LOGIN" preferences (IS_LOGIN and the session TOKEN), which logout
 * clears; the push token is kept apart so that it outlives a logout.
 */
public class SessionManager {

    public SharedPreferences preferences;
    private final SharedPreferences pushPreferences;

    public SessionManager(Context context) {
        preferences = context.getSharedPreferences("LOGIN", Context.MODE_PRIVATE);
        pushPreferences = context.getSharedPreferences("PUSH", Context.MODE_PRIVATE);
    }

    public void saveToken(String token) {
        preferences.edit().putString("TOKEN", token).putBoolean("IS_LOGIN", true).apply();
    }

    public String getToken() {
        return preferences.getString("TOKEN", null);
    }

    public HashMap<String, String> getTokenMap() {
        HashMap<String, String> map = new HashMap<>();
        map.put("TOKEN", getToken());
        return map;
    }

    public void saveFcmToken(String token) {
        pushPreferences.edit().putString("FCM_TOKEN", token).apply();
    }

    public String loadFcmToken() {
        return pushPreferences.getString("FCM_TOKEN", null);
    }
}
