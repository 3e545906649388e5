package b.a.a.a;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the crash and event reporting service's starter (not served by any registry):
 * it only writes the kits it is given to the Android log.
 */
public final class c {

    public static void a(Context context, Object... kits) {
        for (Object kit : kits) {
            Log.i("Reporting", "started " + kit.getClass().getName() + " for " + context.getPackageName());
        }
    }
}
