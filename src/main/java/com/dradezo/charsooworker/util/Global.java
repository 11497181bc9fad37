package com.dradezo.charsooworker.util;

import android.content.Context;

/**
 * App-wide values: the application context (set by Utils' constructor at start) and the token.
 */
public class Global {
    public static Context appContext;
    public static String token;
}
