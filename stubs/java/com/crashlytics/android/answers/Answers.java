package com.crashlytics.android.answers;

import android.util.Log;

/**
 * Stand-in for the event reporting kit (not served by any registry): an event is only written to
 * the Android log.
 */
public final class Answers {

    private static final Answers INSTANCE = new Answers();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logCustom(CustomEvent event) {
        Log.i("Events", event.toString());
    }
}
