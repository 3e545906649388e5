/*
 * Shows one channel's statistics and an estimated earnings range, with currency conversion, a
 * favorite toggle and screenshot sharing. loadChannel builds the YouTube client, loads the avatar
 * with Picasso (whose success starts palette theming) and calls fetchStatistics, which copies
 * statistics and branding into the shared channel field and then calls updateStatistics to render.
 * A currency picked from the menu dialog goes through setCurrency and updateExchangeRate, which
 * set currencySymbol, currencyCode and exchangeRate before updateStatistics redraws; a failed rate
 * fetch or parse reverts to dollars. Favorites are ActiveAndroid FavoriteChannel rows keyed by
 * channelId, and favorite icon tinting waits until the palette has set accentColor.
 */
package br.com.zenviza.quantoganhaumyoutuberpro.ui.activities;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.graphics.Palette;
import android.support.v7.preference.PreferenceManager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import br.com.zenviza.quantoganhaumyoutuberpro.R;
import br.com.zenviza.quantoganhaumyoutuberpro.model.FavoriteChannel;
import br.com.zenviza.quantoganhaumyoutuberpro.ui.c.CurrencyRateSource;
import br.com.zenviza.quantoganhaumyoutuberpro.utils.AppUtils;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.crashlytics.android.Crashlytics;
import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.client.util.DateTime;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.Channel;
import com.google.api.services.youtube.model.ChannelBrandingSettings;
import com.google.api.services.youtube.model.ChannelListResponse;
import com.google.api.services.youtube.model.ChannelStatistics;
import com.google.api.services.youtube.model.ImageSettings;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.web.client.RestClientException;

/**
 * Activity que mostra todos os detalhes do Youtuber
 * através dos dados extraidos na API
 *
 */
public class ChannelActivity extends AppCompatActivity {

    /**
     * Captured by AppUtils.saveScreenshot as the image that shareScreenshot sends.
     */
    RelativeLayout contentLayout;
    /**
     * Picasso loads thumbUrl into it, and applyPalette then reads its drawable as a bitmap, so the
     * palette must only run after a successful load.
     */
    CircleImageView avatar;

    /**
     * Filled with the branding mobile banner in updateStatistics when the API returns image
     * settings.
     */
    ImageView banner;

    /**
     * Each earnings field shows symbol, amount and code, such as a value prefixed with "R$" and
     * ending in " BRL", or a bare "0" when no statistics came back.
     */
    TextView minDailyEarnings;
    TextView maxDailyEarnings;
    TextView minMonthlyEarnings;
    TextView maxMonthlyEarnings;
    TextView minYearlyEarnings;
    TextView maxYearlyEarnings;
    /**
     * The three count fields are only overwritten with a positive count; a zero or missing count
     * leaves their current text.
     */
    TextView subscribersText;
    TextView videosText;
    TextView viewsText;
    /**
     * Takes the second swatch's color as background, with its text set to that swatch's body
     * color.
     */
    CardView colorCard;

    /**
     * Key for the API request, the favorites table and the channel page URL.
     */
    String channelId;
    String channelTitle;
    String thumbUrl;
    /**
     * Passed to the AppUtils earnings formatters and saved as text in favorites, so saveFavorite
     * needs it non-null.
     */
    DateTime publishedDate;
    /**
     * Returns JSON text holding keys such as USD_EUR, which updateExchangeRate reads.
     */
    CurrencyRateSource exchangeRates;

    /**
     * Empty holder created in loadChannel; fetchStatistics sets its statistics and branding and
     * updateStatistics reads them, so it must exist before either runs.
     */
    private Channel channel;
    private YouTube youTube;
    /**
     * Stays 0 until the palette sets it from the top swatch; the menu code treats 0 as no tint.
     */
    private int accentColor = 0;
    private boolean sharing = false;
    /**
     * Symbol, code and rate change together; with USD the rate is 1.0, so amounts stay in dollars.
     */
    private String currencySymbol = "$";
    private String currencyCode = "USD";
    /**
     * Multiplier from dollars to currencyCode: a rate of 5.0 turns the default minimum of 0.25
     * into 1.25.
     */
    private double exchangeRate = 1.0;
    /**
     * Assigned in loadChannel; applyPalette recolors it later.
     */
    private Toolbar toolbar;

    /**
     * Atualiza a moeda através das variáveis e chamas os métodos modais para atualizar os valores de acordo com a
     * cotação da moeda
     *
     * @param code string Código da moeda
     */
    private void setCurrency(String code) {
        // Each branch sets code and symbol before fetching the rate, so the redraw in
        // updateExchangeRate uses the new pair; a failed fetch calls back here with USD to reset
        // all three. AUD shares the "$" symbol with USD and is told apart only by the code suffix.
        if (code.equals("EUR")) {
            currencyCode = "EUR";
            currencySymbol = "€";
            updateExchangeRate("EUR");
        } else if (code.equals("INR")) {
            currencyCode = "INR";
            currencySymbol = "₹";
            updateExchangeRate("INR");
        } else if (code.equals("BRL")) {
            currencyCode = "BRL";
            currencySymbol = "R$";
            updateExchangeRate("BRL");
        } else if (code.equals("GBP")) {
            currencyCode = "GBP";
            currencySymbol = "£";
            updateExchangeRate("GBP");
        } else if (code.equals("AUD")) {
            currencyCode = "AUD";
            currencySymbol = "$";
            updateExchangeRate("AUD");
        } else if (code.equals("RUB")) {
            currencyCode = "RUB";
            currencySymbol = "₽";
            updateExchangeRate("RUB");
        } else {
            // Any code not listed, USD included, lands here: the rate is reset locally without a
            // fetch and the screen is redrawn at once.
            currencyCode = "USD";
            currencySymbol = "$";
            exchangeRate = 1.0;
            updateStatistics();
        }
    }

    /**
     * Muda a cor dos botões de acordo com o tema do canal do Yotuber
     *
     * @param color int
     */
    private void tintNavigationIcon(int color) {
        // MULTIPLY blends the color with the arrow's own pixels instead of replacing them.
        Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.abc_ic_ab_back_material);
        upArrow.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        // Needs the action bar that loadChannel sets up; applyPalette only runs after that.
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
    }

    /**
     * Muda a cor dos botões de acordo com o tema do canal do Yotuber
     *
     */
    private void applyPalette() {
        // Assumes the avatar holds a BitmapDrawable, which is the case once Picasso's onSuccess
        // has fired.
        Bitmap bitmap = ((BitmapDrawable) avatar.getDrawable()).getBitmap();
        Palette.Builder builder = new Palette.Builder(bitmap);
        // Generation runs asynchronously, and all recoloring happens inside the listener.
        builder.generate(new Palette.PaletteAsyncListener() {
            @Override
            public void onGenerated(Palette palette) {
                List<Palette.Swatch> swatches = new ArrayList<Palette.Swatch>(palette.getSwatches());
                // With fewer than two swatches nothing is recolored, since both the top and the
                // second swatch are needed.
                if (swatches.size() > 1) {
                    // Sorted so the swatch with the larger population comes first.
                    Collections.sort(swatches, new Comparator() {
                        public int compareSwatches(Palette.Swatch o1, Palette.Swatch o2) {
                            // For populations 900 and 300 this returns 300 - 900 = -600, so 900
                            // sorts first and the order is descending.
                            return o2.getPopulation() - o1.getPopulation();
                        }

                        @Override
                        public int compare(Object o1, Object o2) {
                            // The raw Comparator forwards to the typed method by casting, which
                            // holds because the list contains only swatches.
                            return compareSwatches((Palette.Swatch) o1, (Palette.Swatch) o2);
                        }
                    });

                    // The second swatch is the runner-up after sorting, and the top swatch the
                    // first entry.
                    Palette.Swatch secondSwatch = swatches.get(1);
                    Palette.Swatch topSwatch = swatches.get(0);

                    if (topSwatch != null) {
                        // The top swatch's color becomes the toolbar background.
                        toolbar.setBackgroundColor(topSwatch.getRgb());
                        toolbar.setTitleTextColor(topSwatch.getTitleTextColor());
                        tintNavigationIcon(topSwatch.getTitleTextColor());
                        // The top swatch's title text color becomes the accent for the favorite
                        // and overflow icons, so they stay readable on the new toolbar color.
                        accentColor = topSwatch.getTitleTextColor();
                        // Tints both favorite drawables, so whichever icon the menu shows
                        // afterward carries the accent.
                        AppUtils.tintDrawable(getResources().getDrawable(R.drawable.ic_favorite_border_white_24dp), accentColor);
                        AppUtils.tintDrawable(getResources().getDrawable(R.drawable.ic_favorite_white_24dp), accentColor);

                        Drawable overflowIcon = toolbar.getOverflowIcon();
                        if (overflowIcon != null) {
                            // Wrapped and mutated so the tint applies to this drawable instead of
                            // state shared with other uses of the icon.
                            overflowIcon = DrawableCompat.wrap(overflowIcon);
                            DrawableCompat.setTint(overflowIcon.mutate(), accentColor);
                            toolbar.setOverflowIcon(overflowIcon);
                        }
                    }

                    if (secondSwatch != null) {
                        // The status bar color can only be set from Lollipop on; older devices
                        // still get the card color.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            Window window = getWindow();
                            // This flag is needed for setStatusBarColor to take effect.
                            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                            window.setStatusBarColor(secondSwatch.getRgb());
                        }
                        colorCard.setBackgroundColor(secondSwatch.getRgb());
                        // The same swatch's body text color keeps the card's text readable on its
                        // background.
                        AppUtils.applyTextColor(colorCard, secondSwatch.getBodyTextColor(), ChannelActivity.this);
                    }
                }
            }
        });
    }

    /**
     * Requre a permissão para compartilhar o pint da tela conforme a API do Android
     */
    private void requestShare() {
        // Request code 1 is matched in onRequestPermissionsResult, which shares once the
        // permission is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            shareScreenshot();
        }
    }

    /**
     * Salva a screenshot no dispositivo, ao receber sucesso é chamado a API de compartilhamento do Android
     */
    private void shareScreenshot() {
        sharing = true;
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        // A null result from saveScreenshot leads to an error toast instead of the chooser.
        File file = AppUtils.saveScreenshot(this, contentLayout);
        if (file != null) {
            // The screenshot is passed as a file Uri in EXTRA_STREAM.
            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            startActivity(Intent.createChooser(share, getString(R.string.share_result)));
        } else {
            Toast.makeText(this, getString(R.string.share_error), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Cria o dialog de acordo com o tipo de moeda
     */
    private void showCurrencyDialog() {
        new MaterialDialog.Builder(this)
                .title(R.string.menu_converter)
                .items(R.array.currencies)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        // Positions must follow the order of R.array.currencies; a position
                        // outside 0 to 6 changes nothing.
                        switch (which) {
                            case 0:
                                setCurrency("USD");
                                break;
                            case 1:
                                setCurrency("EUR");
                                break;
                            case 2:
                                setCurrency("BRL");
                                break;
                            case 3:
                                setCurrency("INR");
                                break;
                            case 4:
                                setCurrency("GBP");
                                break;
                            case 5:
                                setCurrency("AUD");
                                break;
                            case 6:
                                setCurrency("RUB");
                                break;
                        }
                    }
                })
                .show();
    }

    /**
     * Consulta se o canal é favorito
     *
     * @return boolean
     */
    private boolean isFavorite() {
        // executeSingle yields null when no row matches, so any stored row with this channelId
        // counts as a favorite.
        return new Select().from(FavoriteChannel.class).where("channelId = ?", channelId).executeSingle() != null;
    }

    /**
     * Remove os dados do canal favorito
     */
    private void removeFavorite() {
        // Deletes every row with this channelId, duplicates included.
        new Delete().from(FavoriteChannel.class).where("channelId = ?", channelId).execute();
    }

    /**
     * Salva os dados do canal favorito
     */
    private void saveFavorite() {
        // Inserts a new row without looking for an existing one; onOptionsItemSelected only calls
        // it after isFavorite returned false.
        FavoriteChannel favorite = new FavoriteChannel();
        favorite.channelId = this.channelId;
        favorite.title = this.channelTitle;
        favorite.thumb = this.thumbUrl;
        // publishedDate must be non-null here.
        favorite.date = this.publishedDate.toString();
        favorite.save();
    }

    /**
     * Salva a cota atual do câmbio
     *
     * @param code
     */
    void updateExchangeRate(String code) {
        String json;
        try {
            // Any code not matched below, BRL included, reads the BRL source. USD never gets here,
            // because setCurrency handles it directly.
            if (code.equals("EUR")) json = exchangeRates.fetchUsdToEurRate();
            else if (code.equals("INR")) json = exchangeRates.fetchUsdToInrRate();
            else if (code.equals("GBP")) json = exchangeRates.fetchUsdToGbpRate();
            else if (code.equals("AUD")) json = exchangeRates.fetchUsdToAudRate();
            else if (code.equals("RUB")) json = exchangeRates.fetchUsdToRubRate();
            else json = exchangeRates.fetchUsdToBrlRate();
            // Both parsing and the key lookup below throw JSONException when the text is not JSON
            // or lacks the expected key, and that is caught below.
            JSONObject rates = new JSONObject(json);
            if (code.equals("EUR")) exchangeRate = rates.getDouble("USD_EUR");
            else if (code.equals("INR")) exchangeRate = rates.getDouble("USD_INR");
            else if (code.equals("GBP")) exchangeRate = rates.getDouble("USD_GBP");
            else if (code.equals("AUD")) exchangeRate = rates.getDouble("USD_AUD");
            else if (code.equals("RUB")) exchangeRate = rates.getDouble("USD_RUB");
            else exchangeRate = rates.getDouble("USD_BRL");
        } catch (JSONException e) {
            // setCurrency("USD") replaces the code and symbol set before the fetch, so the screen
            // never pairs a symbol such as "R$" with a rate of 1.0; the return avoids a second
            // redraw.
            Crashlytics.logException(e);
            e.printStackTrace();
            setCurrency("USD");
            return;
        } catch (RestClientException e) {
            // A failure in the rate source's request is handled the same way as an unreadable
            // response.
            Crashlytics.logException(e);
            e.printStackTrace();
            setCurrency("USD");
            return;
        }
        // Redrawn only with a rate that was read; without one, dollars are shown instead.
        updateStatistics();
    }

    /**
     * Cria a instancia que consome o backend da Youtube
     */
    void loadChannel() {
        // Must run after channelTitle, thumbUrl and channelId are set, since all three are read
        // here or in fetchStatistics.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.app_name));
        // The title set last, channelTitle, is the one shown.
        toolbar.setTitle(channelTitle);
        // Setting the toolbar as action bar first lets tintNavigationIcon and the menu callbacks
        // use getSupportActionBar.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // The initializer adds nothing to requests; the root URL comes from the youtube.api.url
        // system property, or the library default when that property is unset.
        youTube = new YouTube
                .Builder(new NetHttpTransport(), new JacksonFactory(), new HttpRequestInitializer() {
            @Override
            public void initialize(HttpRequest request) {
            }
        }).setRootUrl(System.getProperty("youtube.api.url", YouTube.DEFAULT_ROOT_URL)).setApplicationName("quanto-ganha-um-youtuber").build();
        // Starts empty, so updateStatistics shows zeros if the request fails before anything is
        // set.
        channel = new Channel();

        // When offline only a toast is shown: no avatar is loaded, nothing is fetched and the
        // fields are not filled.
        if (AppUtils.isNetworkAvailable(this)) {
            Picasso.with(this)
                    .load(thumbUrl)
                    .into(avatar, new Callback() {
                        @Override
                        public void onSuccess() {
                            // The palette runs only after the bitmap is in place; a failed image
                            // load leaves the default colors.
                            applyPalette();
                        }

                        @Override
                        public void onError() {
                        }
                    });
            // Called right after the image load starts, without waiting for it; the two finish
            // independently.
            fetchStatistics();
        } else {
            Toast.makeText(this, getString(R.string.error_internet), Toast.LENGTH_LONG).show();
        }
    }

    void openChannelPage() {
        // Builds the public channel URL from channelId.
        AppUtils.openUrl("https://www.youtube.com/channel/" + channelId, this);
    }

    /**
     * Pede a API da Youtube os dados do Youtuber
     */

    void fetchStatistics() {
        try {
            // Asks only for the statistics and brandingSettings parts, which are the two that
            // updateStatistics reads.
            YouTube.Channels.List listChannelsRequest = youTube.channels().list("statistics, brandingSettings");
            listChannelsRequest.setId(channelId);
            listChannelsRequest.setKey("YOUR_YOUTUBE_API_KEY");
            // execute blocks until the response arrives.
            ChannelListResponse response = listChannelsRequest.execute();
            // Only the first item is used, since the request names a single id.
            if (response.getItems() != null && !response.getItems().isEmpty()
                    && response.getItems().get(0) != null) {
                channel.setStatistics(response.getItems().get(0).getStatistics());
                channel.setBrandingSettings(response.getItems().get(0).getBrandingSettings());
            } else {
                // An empty or missing result clears both parts, so updateStatistics shows zeros.
                channel.setStatistics(null);
                channel.setBrandingSettings(null);
            }
        } catch (GoogleJsonResponseException e) {
            // GoogleJsonResponseException extends IOException, so it has to be caught first to
            // compile; both are only logged, which leaves channel unchanged.
            Crashlytics.logException(e);
            e.printStackTrace();
        } catch (IOException e) {
            Crashlytics.logException(e);
            e.printStackTrace();
        }
        // Runs whether the request succeeded or failed, so the screen is redrawn from whatever
        // channel holds.
        updateStatistics();
    }

    /**
     * Faz as contas de acordo com os dados recebidos da API da Youtube
     */
    void updateStatistics() {
        // The one redraw point for fetchStatistics, setCurrency and updateExchangeRate: it reads
        // channel together with the current currency fields.
        ChannelBrandingSettings brandingSettings = channel.getBrandingSettings();
        if (brandingSettings != null) {
            ImageSettings settings = brandingSettings.getImage();
            if (settings != null) {
                // Reloaded on every call, including each currency change.
                Picasso.with(this).load(settings.getBannerMobileMediumHdImageUrl()).into(banner);
            }
        }
        ChannelStatistics statistics = channel.getStatistics();
        if (statistics != null) {
            // A null or zero count keeps the field's current text.
            if (statistics.getSubscriberCount() != null && statistics.getSubscriberCount().longValue() > 0L) {
                subscribersText.setText(AppUtils.formatCount(channel.getStatistics().getSubscriberCount().longValue()));
            }
            if (statistics.getVideoCount() != null && statistics.getVideoCount().longValue() > 0L) {
                videosText.setText(AppUtils.formatCount(channel.getStatistics().getVideoCount().longValue()));
            }
            if (statistics.getViewCount() != null && statistics.getViewCount().longValue() > 0L) {
                viewsText.setText(AppUtils.formatCount(channel.getStatistics().getViewCount().longValue()));
            }

            // Valores mínimo e máximo definidos nas preferências, convertidos para a moeda escolhida
            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
            // The preferences hold the rates as strings, so a non-numeric value makes parseDouble
            // throw.
            double min = Double.parseDouble(sharedPrefs.getString("min", "0.25"));
            double max = Double.parseDouble(sharedPrefs.getString("max", "4.0"));
            // With BRL at 5.0, min 0.25 becomes 1.25 and max 4.0 becomes 20.0 before formatting.
            min *= exchangeRate;
            max *= exchangeRate;
            // Each line is the symbol, then the amount AppUtils computes from the total view
            // count, publishedDate and the scaled rate, then a space and the code; the monthly and
            // yearly lines use the same inputs.
            minDailyEarnings.setText(currencySymbol + AppUtils.formatPerDay(channel.getStatistics().getViewCount().longValue(), publishedDate, min) + " " + currencyCode);
            maxDailyEarnings.setText(currencySymbol + AppUtils.formatPerDay(channel.getStatistics().getViewCount().longValue(), publishedDate, max) + " " + currencyCode);

            minMonthlyEarnings.setText(currencySymbol + AppUtils.formatPerMonth(channel.getStatistics().getViewCount().longValue(), publishedDate, min) + " " + currencyCode);
            maxMonthlyEarnings.setText(currencySymbol + AppUtils.formatPerMonth(channel.getStatistics().getViewCount().longValue(), publishedDate, max) + " " + currencyCode);

            minYearlyEarnings.setText(currencySymbol + AppUtils.formatPerYear(channel.getStatistics().getViewCount().longValue(), publishedDate, min) + " " + currencyCode);
            maxYearlyEarnings.setText(currencySymbol + AppUtils.formatPerYear(channel.getStatistics().getViewCount().longValue(), publishedDate, max) + " " + currencyCode);
        } else {
            // Without statistics every field, earnings included, shows a bare "0" with no symbol.
            subscribersText.setText("0");
            videosText.setText("0");
            viewsText.setText("0");
            minDailyEarnings.setText("0");
            maxDailyEarnings.setText("0");

            minMonthlyEarnings.setText("0");
            maxMonthlyEarnings.setText("0");

            minYearlyEarnings.setText("0");
            maxYearlyEarnings.setText("0");
        }
    }

    /**
     * Cria os menus nativos da action bar da Activity
     *
     * @param menu
     * @return
     */

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_channel, menu);

        if (isFavorite()) {
            // getItem(0) relies on the favorite item being first in R.menu.activity_channel; the
            // icon follows the stored state.
            menu.getItem(0).setIcon(R.drawable.ic_favorite_white_24dp);
            // Tinting waits for the palette; while accentColor is still 0 the icon keeps its own
            // color.
            if (accentColor != 0) {
                AppUtils.tintDrawable(getResources().getDrawable(R.drawable.ic_favorite_white_24dp), accentColor);
            }
        } else {
            menu.getItem(0).setIcon(R.drawable.ic_favorite_border_white_24dp);
            if (accentColor != 0) {
                AppUtils.tintDrawable(getResources().getDrawable(R.drawable.ic_favorite_border_white_24dp), accentColor);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            // Home acts as back and closes this screen.
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.menu_favorite:
                // Removal asks for confirmation, while adding happens at once.
                if (isFavorite()) {
                    new MaterialDialog.Builder(this)
                            .content(R.string.favorite_content)
                            .positiveText(android.R.string.yes)
                            .negativeText(android.R.string.cancel)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    // Runs only when the user confirms; cancel leaves the row and
                                    // the icon unchanged.
                                    removeFavorite();
                                    // item is final so this callback can update the icon of the
                                    // tapped menu entry.
                                    item.setIcon(R.drawable.ic_favorite_border_white_24dp);
                                    if (accentColor != 0) {
                                        AppUtils.tintDrawable(getResources().getDrawable(R.drawable.ic_favorite_border_white_24dp), accentColor);
                                    }
                                    Toast.makeText(ChannelActivity.this, R.string.favorite_toast_remove, Toast.LENGTH_LONG).show();
                                }
                            }).show();

                } else {
                    saveFavorite();
                    item.setIcon(R.drawable.ic_favorite_white_24dp);
                    if (accentColor != 0) {
                        AppUtils.tintDrawable(getResources().getDrawable(R.drawable.ic_favorite_white_24dp), accentColor);
                    }
                    Toast.makeText(this, R.string.favorite_toast_adds, Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.menu_share:
                requestShare();
                break;
            case R.id.menu_converter:
                showCurrencyDialog();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Code 1 matches the request made in requestShare.
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    shareScreenshot();
                } else {
                    // On denial an explanatory dialog is shown and nothing is shared; a later
                    // share tap goes through requestShare again.
                    new AlertDialog.Builder(this)
                            .setMessage(R.string.message_share)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setPositiveButton(R.string.answer_understand, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                }
                break;
            }
        }
    }
}
