/*
 * Starts the app the way a launcher does and reports what the main screen shows. It waits for the
 * splash to hand over, builds the main activity from that very intent, prints the toolbar title
 * and drawer row names, and renders the window to a PNG. Native graphics mode lets the draw
 * produce real pixels.
 */
package br.com.zenviza.quantoganhaumyoutuberpro;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import br.com.zenviza.quantoganhaumyoutuberpro.ui.activities.MainActivity_;
import br.com.zenviza.quantoganhaumyoutuberpro.ui.activities.SplashActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import stubs.StandInServices;

/**
 * The app's start under Robolectric, as a device does it: the application class, the launcher
 * SplashActivity_, then MainActivity_ from the intent the splash sends after its 2 s hand-off.
 * Prints the main screen's texts and writes target/main-screen.png. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServices.start();
        SplashActivity_ splash = Robolectric.buildActivity(SplashActivity_.class).setup().get();
        Intent next = null;
        // Polls up to 100 times every 50 ms, about 5 s, idling the main looper each time so the
        // splash's delayed hand-off can fire.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        System.out.println("Splash finished: " + splash.isFinishing() + ", then started " + next.getComponent().getShortClassName());
        // Building from the splash's own intent keeps whatever it carries, rather than launching
        // MainActivity_ afresh.
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class, next).setup().get();
        shadowOf(getMainLooper()).idle();
        android.support.v7.widget.Toolbar toolbar = main.findViewById(R.id.mainToolbar);
        System.out.println("Toolbar title: " + toolbar.getTitle());
        RecyclerView rows = main.findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_recycler_view);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = rows.getChildAt(i).findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_name);
            // Rows without a name view print a dash.
            System.out.println("Drawer row: " + (name == null ? "—" : name.getText()));
        }
        View window = main.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so the picture covers the whole window
        // including the toolbar.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/main-screen.png");
    }
}
