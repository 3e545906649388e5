/*
 * Static helpers for the app's screens: number shortening, earnings estimates from view counts,
 * screenshots, sharing, recursive text recoloring and a few platform queries. formatPerDay,
 * formatPerMonth and formatPerYear compute a daily rate with perDayRate, which gets the channel's
 * age from daysSince. They scale that rate, cut it to a long and shorten it with formatCount.
 * saveScreenshot draws a view into a bitmap with captureView, writes it to external storage and
 * passes the file to the media scanner. The only shared state is the suffix table, filled once
 * when the class loads.
 */
package br.com.zenviza.quantoganhaumyoutuberpro.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import br.com.zenviza.quantoganhaumyoutuberpro.R;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.api.client.util.DateTime;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

public class AppUtils {

    /**
     * Keys are powers of 1000 mapped to their suffix. Because the map is sorted, floorEntry can
     * find the largest key that is not above a value.
     */
    private static final NavigableMap<Long, String> SUFFIXES = new TreeMap();

    static {
        SUFFIXES.put(1000L, "k");
        SUFFIXES.put(1000000L, "M");
        SUFFIXES.put(1000000000L, "B");
        SUFFIXES.put(1000000000000L, "T");
        SUFFIXES.put(1000000000000000L, "P");
        SUFFIXES.put(1000000000000000000L, "E");
    }

    private static long daysSince(DateTime date) {
        Date currentDate = new Date();
        // Converting milliseconds to days truncates, so 47 hours count as 1 day and anything under
        // 24 hours counts as 0.
        return TimeUnit.DAYS.convert(currentDate.getTime() - date.getValue(),
                TimeUnit.MILLISECONDS);
    }

    /**
     * Returns the dialog already shown.
     */
    public static MaterialDialog createLoadingDialog(Context context) {
        // The progress bar is indeterminate, and the dialog stays up until the caller dismisses
        // it.
        return new MaterialDialog.Builder(context)
                .content(R.string.dialog_loading)
                .progress(true, 0)
                .show();
    }

    public static void shareResult(String result, Context context) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, result);
        context.startActivity(Intent.createChooser(shareIntent,
                context.getString(R.string.share_result)));
    }

    public static File saveScreenshot(Context context, View view) {
        File screenshotsDir = new File(Environment.getExternalStorageDirectory() + "/" + context.getString(R.string.app_name));

        // Returns null when the folder is missing and can't be created, or the image can't be written.
        if (screenshotsDir.exists() || screenshotsDir.mkdirs()) {
            // The file name is the current time in milliseconds, so each capture gets a new name
            // unless two land in the same millisecond.
            String imageName = screenshotsDir.getPath() + File.separator + System.currentTimeMillis() + ".jpg";
            File imageFile = new File(imageName);
            Bitmap bitmap = captureView(view);
            try {
                imageFile.createNewFile();
                FileOutputStream fileOutputStream = new FileOutputStream(imageFile);
                try {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                    fileOutputStream.flush();
                } finally {
                    fileOutputStream.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                return null;
            }
            scanMediaFile(context, imageFile.getAbsolutePath());
            return imageFile;
        }
        return null;
    }

    private static Bitmap captureView(View view) {
        // The view must already be laid out, since a zero width or height makes createBitmap
        // throw.
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(),
                view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            // Painting the background, or white when there is none, first keeps transparent areas
            // of the view from staying transparent in the saved image.
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return returnedBitmap;
    }

    // Shortens large numbers with a suffix, e.g. 1500 -> "1.5k"
    public static String formatCount(long value) {
        // Long.MIN_VALUE has no positive counterpart, so it is raised by one before the sign is
        // split off. For example, -1500 becomes "-" plus "1.5k".
        if (value == Long.MIN_VALUE) return formatCount(Long.MIN_VALUE + 1);
        if (value < 0) return "-" + formatCount(-value);
        if (value < 1000) return Long.toString(value);
        Map.Entry<Long, String> e = SUFFIXES.floorEntry(value);
        Long divideBy = e.getKey();
        String suffix = e.getValue();
        // Dividing by a tenth of the unit keeps one decimal digit. 1500 gives 15 and "1.5k", and
        // 2000 gives 20 and "2k". 123456 gives 1234, which is 100 or more, so it shows as "123k".
        long truncated = value / (divideBy / 10);
        // The double and long quotients differ only when the last kept digit is not zero.
        boolean hasDecimal = truncated < 100 && (truncated / 10d) != (truncated / 10);
        return hasDecimal ? (truncated / 10d) + suffix : (truncated / 10) + suffix;
    }

    public static String formatPerDay(long views, DateTime date, double CPM){
        double perDayValue = perDayRate(views, date, CPM);
        return formatCount((long) perDayValue);
    }

    public static String formatPerMonth(long views, DateTime date, double CPM){
        double perMonthValue = perDayRate(views, date, CPM) * 30;
        return formatCount((long) perMonthValue);
    }

    public static String formatPerYear(long views, DateTime date, double CPM){
        double perYearValue = perDayRate(views, date, CPM) * 365;
        return formatCount((long) perYearValue);
    }

    // Average views per day since the date, times the value per thousand views
    private static double perDayRate(long views, DateTime date, double CPM){
        long days = daysSince(date);
        double perDayValue;
        if (days != 0){
            // views/days is integer division, so any remainder is dropped before CPM is applied.
            // For example, 30000 views over 10 days with CPM 2.0 gives 3000 × 0.002 = 6.0 a day,
            // which the callers turn into "6" a day, "180" a month and "2.1k" a year.
            perDayValue = (views/days)*(CPM/1000);
        }else{
            // A date less than a day old would mean dividing by zero, so the rate is 0 instead.
            perDayValue = 0;
        }
        return perDayValue;
    }

    private static void scanMediaFile (Context context, String path) {
        try {
            MediaScannerConnection. scanFile (context,
                    new String[] {
                            path
                    }, null, new
                            MediaScannerConnection. OnScanCompletedListener () {
                                public void onScanCompleted(String path, Uri uri) {
                                }
                            });
        }
        catch (Exception e){
            e. printStackTrace();
        }
    }

    public static void tintDrawable(Drawable drawable, int color){

        // MULTIPLY scales each channel of the drawable by the tint, so white parts take the full
        // color and black stays black.
        drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY));
    }

    public static void applyTextColor(View view, int color, Context context) {
        // Recursion goes only through LinearLayout, ScrollView and CardView; the children of any
        // other container keep their colors.
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            tv.setTextColor(color);
        }
        else if (view instanceof LinearLayout){
            LinearLayout ll = (LinearLayout) view;
            // 1dp in pixels, rounded
            float density = context.getResources().getDisplayMetrics().density;
            // With density 2.625 this is 3 px. A LinearLayout exactly that tall is colored as a
            // divider line, and its children are still visited.
            int linePx = (int) (density * 1.0f + 0.5f);
            if (ll.getHeight() == linePx){
                ll.setBackgroundColor(color);
            }
            for(int i = 0; i < ll.getChildCount(); i++){
                applyTextColor(ll.getChildAt(i), color, context);
            }
        }
        else if (view instanceof ScrollView){
            ScrollView sv = (ScrollView) view;
            for(int i = 0; i < sv.getChildCount(); i++){
                applyTextColor(sv.getChildAt(i), color, context);
            }
        }
        else if (view instanceof CardView){
            CardView cv = (CardView) view;
            for(int i = 0; i < cv.getChildCount(); i++){
                applyTextColor(cv.getChildAt(i), color, context);
            }
        }
    }

    public static void openUrl(String url, Context context){
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Throws ActivityNotFoundException when no installed app can handle the URL.
        context.startActivity(browserIntent);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, and that case counts as
        // unavailable.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public static String getAppVersion(Context context){
        PackageInfo pInfo = null;
        try {
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pInfo.versionName;
    }

}
