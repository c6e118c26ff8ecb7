/*
 * Static store of the application context; getContext is null until setContext runs.
 */
package com.dortelor.player.app;

import android.content.Context;

/**
 * Holds the application context for code that has no context of its own; MApplication sets it
 * first thing in onCreate.
 */
public class ContextHolder {

    private static Context context;

    public static void setContext(Context context) {
        // Stores only the application context, so no activity is kept alive.
        ContextHolder.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
