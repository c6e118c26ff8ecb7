/*
 * Sends debug and error lines to Logcat under one tag; the error form also logs the throwable's
 * stack trace.
 */
package com.dortelor.player.util;

import android.util.Log;

public class AppLogger {

    private static final String TAG = "DortelorPlayer";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void logError(Throwable throwable, String msg) {
        Log.e(TAG, msg, throwable);
    }
}
