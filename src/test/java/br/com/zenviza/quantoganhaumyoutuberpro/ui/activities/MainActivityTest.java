/*
 * Checks the main screen's frame: the splash hand-off, the navigation drawer's rows and the
 * screens they switch to, the share and rate rows, the rating prompt counted over launches, and
 * the double back press that exits. Each test builds its own MainActivity_ through launchMain and
 * reads state from Robolectric shadows of activities, dialogs and toasts.
 */
package br.com.zenviza.quantoganhaumyoutuberpro.ui.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import br.com.zenviza.quantoganhaumyoutuberpro.AppTestCase;
import br.com.zenviza.quantoganhaumyoutuberpro.R;
import br.com.zenviza.quantoganhaumyoutuberpro.ui.fragment.FavoriteFragmentInjected;
import br.com.zenviza.quantoganhaumyoutuberpro.ui.fragment.MainFragmentInjected;
import br.com.zenviza.quantoganhaumyoutuberpro.ui.fragment.SettingsFragment;
import br.com.zenviza.quantoganhaumyoutuberpro.utils.AppUtils;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class MainActivityTest extends AppTestCase {

    @Test
    public void splashOpensTheMainScreenAfterTwoSeconds() throws Exception {
        SplashActivity_ splash = Robolectric.buildActivity(SplashActivity_.class).setup().get();
        assertTrue((splash.getWindow().getAttributes().flags & 1024) != 0);
        // After 1.5 s of real time with the looper not idled, no activity has started; waitFor
        // then runs the looper until the hand-off, which must target MainActivity_ and finish the
        // splash.
        Thread.sleep(1500);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(MainActivity_.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void drawerRowsOpenTheirScreens() {
        MainActivity_ main = launchMain();
        Toolbar toolbar = main.findViewById(R.id.mainToolbar);
        // Drawer row 0 is the start screen, so a fresh launch already holds MainFragmentInjected
        // under the app name.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof MainFragmentInjected);
        assertEquals(main.getString(R.string.app_name), toolbar.getTitle());

        // Rows 1 and 2 swap the container's fragment and retitle the toolbar.
        clickDrawerRow(main, 1);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof FavoriteFragmentInjected);
        assertEquals("Favoritos", toolbar.getTitle());
        clickDrawerRow(main, 2);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof SettingsFragment);
        assertEquals("Configurações", toolbar.getTitle());
        clickDrawerRow(main, 0);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof MainFragmentInjected);
        // Only one fragment remains after three switches, so each row replaces the container's
        // fragment rather than stacking another.
        assertEquals(1, main.getSupportFragmentManager().getFragments().size());

        // Row 6 is the version label, shown but not selectable.
        TextView version = drawerRows(main).findViewHolderForAdapterPosition(6).itemView.findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_name);
        assertEquals("Versão 1.0", version.getText());
        IDrawerItem versionItem = (IDrawerItem) ((FastAdapter) drawerRows(main).getAdapter()).getItem(6);
        assertFalse(versionItem.isSelectable());
    }

    @Test
    public void shareRowOffersTheAppUrlToShare() {
        MainActivity_ main = launchMain();
        clickDrawerRow(main, 3);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(main.getString(R.string.app_url), send.getStringExtra(Intent.EXTRA_TEXT));

        // shareResult goes through the same chooser with the text it is given in place of the app
        // URL.
        AppUtils.shareResult("R$108 BRL", main);
        send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("R$108 BRL", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateRowOpensTheAppUrl() {
        MainActivity_ main = launchMain();
        clickDrawerRow(main, 4);
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(main.getString(R.string.app_url), view.getDataString());
    }

    @Test
    public void rateDialogShowsOnTheThirdLaunch() {
        // The three launches share this test's storage, and the rating library's instance was
        // cleared only before the test, so the launch count builds up within it.
        launchMain();
        launchMain();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The prompt is expected only on the third launch, with its Portuguese title and message
        // and its positive and neutral buttons.
        launchMain();
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(rate.isShowing());
        assertEquals("Avalie o app", shadowOf(rate).getTitle());
        assertEquals("Se você gosta do app, avalie-o na loja. Obrigado!", shadowOf(rate).getMessage());
        assertEquals("Avaliar agora", rate.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        assertEquals("Mais tarde", rate.getButton(AlertDialog.BUTTON_NEUTRAL).getText());
    }

    @Test
    public void backAsksForConfirmationWithinTwoSeconds() {
        MainActivity_ main = launchMain();
        // The first press only warns and keeps the activity open.
        main.onBackPressed();
        assertEquals("Pressione voltar novamente para sair", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // Advancing the looper clock by 2.1 s puts the first press outside the two-second window,
        // so this press counts as a first one again and the cleared toast must reappear.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2100));
        ShadowToast.reset();
        main.onBackPressed();
        assertEquals("Pressione voltar novamente para sair", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // A second press inside the window finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
