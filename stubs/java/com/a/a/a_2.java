package com.a.a;

import android.util.Log;

/**
 * Stand-in for the crash reporting kit (not served by any registry): a caught exception is only
 * written to the Android log.
 */
public final class a_2 {

    public static void a(Throwable throwable) {
        Log.w("CrashReport", "caught exception", throwable);
    }
}
