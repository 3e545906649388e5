package com.a.a.a;

import android.util.Log;

/**
 * Stand-in for the event reporting kit (not served by any registry): an event is only written to
 * the Android log.
 */
public final class a_2 {

    private static final a_2 INSTANCE = new a_2();

    public static a_2 c() {
        return INSTANCE;
    }

    public void a(k event) {
        Log.i("Events", event.toString());
    }
}
