/*
 * Static getters and setters over one private SharedPreferences file, fetched anew from
 * ContextHolder's context on every call, so ContextHolder must be set before any use.
 */
package com.dortelor.player.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dortelor.player.app.ContextHolder;

/**
 * The app's saved settings, in one preferences file of the context that ContextHolder holds.
 */
public class PreferenceStore {

    private static final String NAME = "player_prefs";

    private static SharedPreferences prefs() {
        return ContextHolder.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        // apply writes to disk in the background, but a get that follows in the same process
        // already sees the new value.
        prefs().edit().putInt(key, value).apply();
    }

    /** An unset key reads as "". */
    public static String getString(String key) {
        return prefs().getString(key, "");
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
