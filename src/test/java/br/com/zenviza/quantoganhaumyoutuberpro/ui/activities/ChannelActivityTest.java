/*
 * Exercises the channel screen, opened either through a real tap on a search result or directly
 * with the extras a result row sends. The tests read its estimated-earnings texts, switch currency
 * through the toolbar converter dialog, toggle the favourite heart, share a screenshot and follow
 * the avatar link. Helpers keep the activity in a field, so every text lookup and menu action
 * refers to the screen opened last. Rate sources are swapped by assigning the activity's
 * exchangeRates field before a currency is picked.
 */
package br.com.zenviza.quantoganhaumyoutuberpro.ui.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.zenviza.quantoganhaumyoutuberpro.AppTestCase;
import br.com.zenviza.quantoganhaumyoutuberpro.R;
import br.com.zenviza.quantoganhaumyoutuberpro.ui.c.CurrencyRateClient;
import br.com.zenviza.quantoganhaumyoutuberpro.ui.c.CurrencyRateSource;
import br.com.zenviza.quantoganhaumyoutuberpro.utils.AppUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.api.client.util.DateTime;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChannelActivityTest extends AppTestCase {

    /**
     * The order matches DOLLARS and every expected list: daily, monthly, yearly, each given as
     * minimum then maximum.
     */
    private static final int[] EARNINGS = {R.id.estimated_daily_min, R.id.estimated_daily_max, R.id.estimated_monthly_min,
            R.id.estimated_monthly_max, R.id.estimated_yearly_min, R.id.estimated_yearly_max};

    /**
     * These are the cooking channel's earnings at 10,000 views a day, with 0.25 and 4.0 per
     * thousand views. The minimum is 2.5 a day, 75 a month and 912.5 a year, cut to 912; the
     * maximum is 40, 1,200 and 14,600, which the formatter writes as 1.2k and 14k.
     */
    private static final List<String> DOLLARS = List.of("$2 USD", "$40 USD", "$75 USD", "$1.2k USD", "$912 USD", "$14k USD");

    private ChannelActivity_ channel;

    /** Opens the channel screen with the extras that a result row sends, once its counts are in. */
    private void open(Intent intent) throws Exception {
        channel = Robolectric.buildActivity(ChannelActivity_.class, intent).setup().get();
        // A non-empty yearly maximum means the screen has its counts and has computed the amounts.
        waitFor(() -> !text(R.id.estimated_yearly_max).isEmpty());
    }

    /** The cooking channel: 1,000,000 views over 100 days, so 10,000 views a day. */
    private void openCookingChannel() throws Exception {
        open(ChannelActivity_.intentBuilder(RuntimeEnvironment.getApplication())
                .extra("id", "UCreceitas").extra("title", "Receitas da Vovó")
                .extra("thumb", System.getProperty("currency.api.url") + "/img/thumb.png")
                .extra("date", new DateTime(System.currentTimeMillis() - TimeUnit.HOURS.toMillis(2401))).get());
    }

    private String text(int id) {
        return ((TextView) channel.findViewById(id)).getText().toString();
    }

    private List<String> earnings() {
        List<String> texts = new ArrayList<>();
        for (int id : EARNINGS) {
            texts.add(text(id));
        }
        return texts;
    }

    private MenuItem menu(int id) {
        Toolbar toolbar = channel.findViewById(R.id.toolbar);
        // The item is fetched from the menu after the action, so icon changes made by the action
        // and by later taps show on it.
        toolbar.getMenu().performIdentifierAction(id, 0);
        return toolbar.getMenu().findItem(id);
    }

    private void chooseCurrency(int row) {
        menu(R.id.menu_converter);
        shadowOf(getMainLooper()).idle();
        // The converter's currency list is the dialog's RecyclerView, and the row index picks the
        // currency: in these tests 0 is USD, 1 is EUR and 5 is AUD.
        RecyclerView list = ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView();
        clickRow(list, row);
    }

    /** Picks a currency with the rates from the given source, and waits until the amounts end with the code. */
    private void chooseCurrency(CurrencyRateSource rates, int row, String code) throws Exception {
        // Assigned before the pick, so the conversion that the pick starts reads from this source.
        channel.exchangeRates = rates;
        chooseCurrency(row);
        waitFor(() -> text(R.id.estimated_daily_min).endsWith(code));
    }

    private boolean shows(MenuItem item, int icon) {
        // Drawables loaded from one resource share a ConstantState, so comparing them tells which
        // icon the item shows.
        return item.getIcon().getConstantState() == ContextCompat.getDrawable(channel, icon).getConstantState();
    }

    @Test
    public void tappedRowShowsTheChannelStatisticsAndEarnings() throws Exception {
        MainActivity_ main = launchMain();
        main.findViewById(R.id.fab).performClick();
        MaterialDialog input = (MaterialDialog) ShadowDialog.getLatestDialog();
        input.getInputEditText().setText("música");
        input.getActionButton(DialogAction.POSITIVE).performClick();
        RecyclerView results = main.findViewById(R.id.rv_channel);
        waitFor(() -> results.getAdapter().getItemCount() == 1);
        clickRow(results, 0);
        // The intent the tap starts is reused to open the screen, so the test sees exactly the
        // extras a real tap sends.
        Intent row = shadowOf(main).getNextStartedActivity();
        open(row);

        assertEquals("Música Brasileira", ((Toolbar) channel.findViewById(R.id.toolbar)).getTitle());
        assertEquals("2.3M", text(R.id.channel_subscribers));
        assertEquals("850", text(R.id.channel_videos));
        assertEquals("912M", text(R.id.channel_views));
        // Counts whole days since the channel's date in the intent; 912,000,000 views over those
        // days gives the daily average that the expected amounts scale by 0.25 and 4.0 per
        // thousand and by 1, 30 and 365 days.
        long days = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - ((DateTime) row.getSerializableExtra("date")).getValue());
        double perDay = 912000000L / days;
        List<String> expected = new ArrayList<>();
        for (int factor : new int[] {1, 30, 365}) {
            expected.add("$" + AppUtils.formatCount((long) (perDay * (0.25 / 1000) * factor)) + " USD");
            expected.add("$" + AppUtils.formatCount((long) (perDay * (4.0 / 1000) * factor)) + " USD");
        }
        assertEquals(expected, earnings());

        ImageView banner = channel.findViewById(R.id.channel_banner);
        // Both images load in the background, and the colour checks below need them drawn first.
        waitFor(() -> banner.getDrawable() != null && channel.avatar.getDrawable() != null);
        Toolbar toolbar = channel.findViewById(R.id.toolbar);
        // The toolbar leaves the theme's primary colour only once a colour has been taken from the
        // avatar, so this wait puts the colour checks after that.
        waitFor(() -> ((ColorDrawable) toolbar.getBackground()).getColor() != ContextCompat.getColor(channel, R.color.primary));
        int bar = ((ColorDrawable) toolbar.getBackground()).getColor();
        int card = ((ColorDrawable) channel.colorCard.getBackground()).getColor();
        assertTrue("the avatar's larger blue area colours the toolbar", Color.blue(bar) > Color.red(bar));
        assertTrue("its orange disc colours the card", Color.red(card) > Color.blue(card));
    }

    @Test
    public void chosenCurrencyConvertsEveryAmount() throws Exception {
        openCookingChannel();
        assertEquals(DOLLARS, earnings());
        chooseCurrency(1);
        waitFor(() -> text(R.id.estimated_daily_min).startsWith("€"));
        // Each euro text is the dollar amount scaled by the service's rate and truncated again: 40
        // becomes 36, so the rate is 0.9, and 1,200 becomes 1,080, shown as €1k.
        assertEquals(List.of("€2 EUR", "€36 EUR", "€67 EUR", "€1k EUR", "€821 EUR", "€13k EUR"), earnings());
        chooseCurrency(0);
        waitFor(() -> text(R.id.estimated_daily_min).startsWith("$"));
        assertEquals(DOLLARS, earnings());
    }

    @Test
    public void rateThatCannotBeReadOrFetchedShowsDollarsAndUsdFetchesNothing() throws Exception {
        openCookingChannel();
        // Keeps the activity's own source so each round below can first switch to euros with it.
        CurrencyRateSource service = channel.exchangeRates;
        List<String> asked = new ArrayList<>();
        CurrencyRateSource unreadable = (CurrencyRateSource) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {CurrencyRateSource.class}, (proxy, method, args) -> {
                    asked.add(method.getName());
                    return "{\"error\": \"unknown pair\"}";
                });
        // The converter answers 404 on any path that it does not serve.
        System.setProperty("currency.api.url", System.getProperty("currency.api.url") + "/gone");
        CurrencyRateSource failing = new CurrencyRateClient(channel);

        // Each round starts in euros, so waiting for the texts to end in USD proves the second
        // pick was applied rather than left over.
        chooseCurrency(service, 1, "EUR");
        chooseCurrency(unreadable, 0, "USD");
        assertEquals(DOLLARS, earnings());
        // USD needs no rate, so the source was never called.
        assertEquals(List.of(), asked);

        chooseCurrency(service, 1, "EUR");
        chooseCurrency(unreadable, 5, "USD");
        assertEquals(DOLLARS, earnings());
        // Row 5 asked once for the AUD rate and, unable to read the answer, kept the dollar
        // amounts.
        assertEquals(List.of("fetchUsdToAudRate"), asked);

        chooseCurrency(service, 1, "EUR");
        // A client built after the URL points at a path the converter does not serve fails to
        // fetch, and the screen falls back to dollars again.
        chooseCurrency(failing, 2, "USD");
        assertEquals(DOLLARS, earnings());
    }

    @Test
    public void heartSavesAndAfterConfirmationRemovesTheFavourite() throws Exception {
        openCookingChannel();
        MenuItem heart = menu(R.id.menu_favorite);
        assertEquals("Canal adicionado aos favoritos", ShadowToast.getTextOfLatestToast());
        assertTrue(shows(heart, R.drawable.ic_favorite_white_24dp));

        menu(R.id.menu_favorite);
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Remover este canal dos favoritos?", confirm.getContentView().getText().toString());
        // Until the dialog is confirmed, the heart stays filled.
        assertTrue(shows(heart, R.drawable.ic_favorite_white_24dp));
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("Canal removido dos favoritos", ShadowToast.getTextOfLatestToast());
        assertTrue(shows(heart, R.drawable.ic_favorite_border_white_24dp));

        // Clears the earlier identical toast, so the next check can pass only if the third tap
        // shows a toast of its own.
        ShadowToast.reset();
        menu(R.id.menu_favorite);
        assertEquals("Canal adicionado aos favoritos", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSavesAScreenshotOnlyWithTheStoragePermission() throws Exception {
        openCookingChannel();
        menu(R.id.menu_share);
        // Without the permission, the first share tap only requests it, under code 1.
        assertEquals(1, shadowOf(channel).getLastRequestedPermission().requestCode);
        // A denial fed back under the same code brings up a dialog with the message_share text.
        channel.onRequestPermissionsResult(1, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_DENIED});
        android.support.v7.app.AlertDialog refused = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(channel.getString(R.string.message_share), ((TextView) refused.findViewById(android.R.id.message)).getText().toString());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Once the permission is granted, the same tap starts a chooser for an image whose stream
        // points at a non-empty file.
        menu(R.id.menu_share);
        Intent chooser = shadowOf(channel).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        File screenshot = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertTrue(screenshot.length() > 0);
    }

    @Test
    public void avatarOpensTheChannelPage() throws Exception {
        openCookingChannel();
        channel.avatar.performClick();
        Intent page = shadowOf(channel).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The page address is built from the id extra the screen was opened with.
        assertEquals("https://www.youtube.com/channel/UCreceitas", page.getDataString());
    }
}
