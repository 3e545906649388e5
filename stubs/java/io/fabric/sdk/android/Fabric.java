package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the crash and event reporting service's starter (not served by any registry):
 * it only writes the kits it is given to the Android log.
 */
public final class Fabric {

    public static void with(Context context, Object... kits) {
        for (Object kit : kits) {
            Log.i("Reporting", "started " + kit.getClass().getName() + " for " + context.getPackageName());
        }
    }
}
