package com.crashlytics.android;

import android.util.Log;

/**
 * Stand-in for the crash reporting kit (not served by any registry): a caught exception is only
 * written to the Android log.
 */
public final class Crashlytics {

    public static void logException(Throwable throwable) {
        Log.w("CrashReport", "caught exception", throwable);
    }
}
