/*
 * Base for the app's screen tests. Before each test it starts StandInServices and clears the
 * rating library's kept instance. It then offers helpers that launch the main screen, tap list
 * rows and drawer rows, and drive Robolectric's paused main looper in step with real time, so
 * background threads can deliver their results.
 */
package br.com.zenviza.quantoganhaumyoutuberpro;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import br.com.zenviza.quantoganhaumyoutuberpro.ui.activities.MainActivity_;

import hotchemi.android.rate.AppRate;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.StandInServices;

/** Runs each test with the stand-in services up, and acts on screens as a person would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    @Before
    public void startServices() throws Exception {
        StandInServices.start();
        // The rate library keeps the first context it is given for the whole process; each test
        // is a new app start on fresh storage, so it starts from none.
        Field rate = AppRate.class.getDeclaredField("singleton");
        rate.setAccessible(true);
        rate.set(null, null);
    }

    /** Lets the main thread run until the condition holds, while background work goes on. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 500 rounds of 20 ms, about 10 s; each round sleeps in real time for
        // background threads, then advances the looper clock by the same 20 ms so posted and
        // delayed main-thread work runs.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // Checks once more after the loop, so a condition met in the last round passes and one
        // never met fails with the message.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Lets the main thread and background work run for half a second. */
    protected static void settle() throws InterruptedException {
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    protected static MainActivity_ launchMain() {
        // setup() takes the activity through create, start and resume; the idle that follows runs
        // whatever those steps posted to the main thread.
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        shadowOf(getMainLooper()).idle();
        return main;
    }

    /** Taps a list row: its card where the row has one, else the row itself. */
    protected static void clickRow(RecyclerView list, int position) {
        // The row must already be laid out, since a view holder is found only for a bound
        // position.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        View card = row.findViewById(R.id.card_channel);
        (card != null ? card : row).performClick();
        shadowOf(getMainLooper()).idle();
    }

    protected static RecyclerView drawerRows(MainActivity_ main) {
        return main.findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_recycler_view);
    }

    protected static void clickDrawerRow(MainActivity_ main, int position) {
        clickRow(drawerRows(main), position);
    }
}
