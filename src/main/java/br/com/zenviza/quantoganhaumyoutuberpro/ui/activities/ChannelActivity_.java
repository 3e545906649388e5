/*
 * Extends ChannelActivity to fill its fields from the launching intent, bind its views by ID, and
 * move some of its methods onto other threads. onCreate registers this activity with its own view
 * notifier, injects the extras and creates the exchange-rate client, then sets the layout.
 * setContentView fires the notifier, and the callback onViewChanged binds the views, hooks the
 * avatar click and calls loadChannel. updateExchangeRate and fetchStatistics run the parent's body
 * on a background executor, while updateStatistics runs it on the UI thread. The nested builder
 * makes intents that target this subclass.
 */
package br.com.zenviza.quantoganhaumyoutuberpro.ui.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.zenviza.quantoganhaumyoutuberpro.R;
import br.com.zenviza.quantoganhaumyoutuberpro.ui.c.CurrencyRateClient;

import com.google.api.client.util.DateTime;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChannelActivity_
    extends ChannelActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance. onCreate installs it while init registers the listener, so
     * only setContentView calls on this activity reach onViewChanged.
     */
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    /**
     * Callers must start this subclass rather than ChannelActivity for the injection and threading
     * below to take effect.
     */
    public static ChannelActivityIntentBuilder intentBuilder(Context context) {
        return new ChannelActivityIntentBuilder(context);
    }

    /**
     * Runs before super.onCreate, so the listener registration, the intent fields and
     * exchangeRates are ready when the parent's onCreate body executes.
     */
    private void init(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras();
        exchangeRates = new CurrencyRateClient(this);
    }

    // Copies the extras of the launching intent into the activity's fields
    private void injectExtras() {
        // With no extras, every field keeps its previous value. The same holds per key: a missing
        // "title" leaves channelTitle as it was rather than setting it to null.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("id")) {
                channelId = extras_.getString("id");
            }
            if (extras_.containsKey("title")) {
                channelTitle = extras_.getString("title");
            }
            if (extras_.containsKey("thumb")) {
                thumbUrl = extras_.getString("thumb");
            }
            if (extras_.containsKey("date")) {
                // The "date" extra must hold a DateTime. Any other Serializable makes this cast
                // throw a ClassCastException during onCreate or setIntent.
                publishedDate = ((DateTime) extras_.getSerializable("date"));
            }
        }
    }

    @Override
    void updateExchangeRate(final String currency) {
        // The second Task argument is the delay, 0 here, so the parent's body starts on a
        // background thread as soon as the executor schedules it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "")
        {

            @Override
            public void execute() {
                try {
                    // Any throwable, including unchecked ones, goes to the default
                    // uncaught-exception handler, so a failure is reported like an uncaught crash
                    // instead of vanishing inside the executor.
                    ChannelActivity_.super.updateExchangeRate(currency);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null if the current layout lacks that ID. A cast throws if the ID
        // belongs to another view type.
        banner = ((ImageView) hasViews.internalFindViewById(R.id.channel_banner));
        subscribersText = ((TextView) hasViews.internalFindViewById(R.id.channel_subscribers));
        viewsText = ((TextView) hasViews.internalFindViewById(R.id.channel_views));
        videosText = ((TextView) hasViews.internalFindViewById(R.id.channel_videos));
        minDailyEarnings = ((TextView) hasViews.internalFindViewById(R.id.estimated_daily_min));
        maxDailyEarnings = ((TextView) hasViews.internalFindViewById(R.id.estimated_daily_max));
        minMonthlyEarnings = ((TextView) hasViews.internalFindViewById(R.id.estimated_monthly_min));
        maxMonthlyEarnings = ((TextView) hasViews.internalFindViewById(R.id.estimated_monthly_max));
        minYearlyEarnings = ((TextView) hasViews.internalFindViewById(R.id.estimated_yearly_min));
        maxYearlyEarnings = ((TextView) hasViews.internalFindViewById(R.id.estimated_yearly_max));
        colorCard = ((CardView) hasViews.internalFindViewById(R.id.card_channel));
        avatar = ((CircleImageView) hasViews.internalFindViewById(R.id.profile_image));
        contentLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.activity_channel));
        // The click listener is attached only when the avatar exists, so a layout without
        // profile_image still loads.
        if (avatar != null) {
            avatar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ChannelActivity_.this.openChannelPage();
                }

            }
            );
        }
        // Called last so that loadChannel sees every bound view. Each setContentView call repeats
        // this callback, so setting content again reloads the channel.
        loadChannel();
    }

    @Override
    public <T extends View> T internalFindViewById(int idRes) {
        // Unchecked cast whose type comes from the assignment target, so a mismatch surfaces as a
        // ClassCastException at the caller.
        return ((T) findViewById(idRes));
    }

    @Override
    void fetchStatistics() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "")
        {

            @Override
            public void execute() {
                try {
                    ChannelActivity_.super.fetchStatistics();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void updateStatistics() {
        // Whatever thread calls this, the parent's body is posted to the main thread with zero
        // delay, since views may only be changed there.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ChannelActivity_.super.updateStatistics();
            }

        }
        , 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current. init's registration then lands on
        // viewNotifier, and restoring the previous one afterwards keeps other activities'
        // registrations apart.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This goes through the override below and so triggers onViewChanged. It runs only after
        // the previous notifier is restored.
        setContentView(R.layout.activity_channel);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Refreshes the injected fields from the new intent. Views and loaded data are not rebound
        // here.
        injectExtras();
    }

    public static class ChannelActivityIntentBuilder
        extends ActivityIntentBuilder<ChannelActivityIntentBuilder>
    {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public ChannelActivityIntentBuilder(Context context) {
            super(context, ChannelActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch order is a support fragment, then a framework fragment, then an activity
            // context. Any other context, such as an application context, gets a plain
            // startActivity, so requestCode is dropped and no result comes back.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
