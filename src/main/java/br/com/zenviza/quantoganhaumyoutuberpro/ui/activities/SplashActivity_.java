/*
 * Extends SplashActivity to go fullscreen, show activity_splash and leave after a delay. onCreate
 * registers a per-instance notifier and sets the layout, and the resulting onViewChanged calls
 * onAfterViews. That reaches the overridden openMainActivity, which runs the parent's version on a
 * background executor after 2000 ms. The parent's version starts MainActivity_ and finishes the
 * splash.
 */
package br.com.zenviza.quantoganhaumyoutuberpro.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import br.com.zenviza.quantoganhaumyoutuberpro.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SplashActivity_
    extends SplashActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    private void init(Bundle savedInstanceState) {
        // The window flags are set here, before super.onCreate and setContentView, so the splash
        // is fullscreen from its first frame.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        onAfterViews();
    }

    @Override
    public <T extends View> T internalFindViewById(int idRes) {
        return ((T) findViewById(idRes));
    }

    @Override
    protected void openMainActivity() {
        // The second Task argument is the delay: the splash stays up for 2000 ms before the parent
        // starts the main activity.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 2000, "")
        {

            @Override
            public void execute() {
                try {
                    SplashActivity_.super.openMainActivity();
                } catch (final Throwable e) {
                    // Failures go to the default uncaught-exception handler rather than being lost
                    // inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This goes through the override below, so onViewChanged, and with it the delayed launch,
        // starts only once the layout is set.
        setContentView(R.layout.activity_splash);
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

}
