/*
 * Extends MainActivity to bind the toolbar and start its UI setup once the layout is in place.
 * onCreate installs a per-instance notifier while registering itself, restores the previous
 * notifier after the parent's onCreate, then sets activity_main. Each setContentView overload
 * fires the notifier, whose onViewChanged finds mainToolbar and calls setupUi. The builder creates
 * intents that launch this subclass.
 */
package br.com.zenviza.quantoganhaumyoutuberpro.ui.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import br.com.zenviza.quantoganhaumyoutuberpro.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MainActivity_
    extends MainActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this instance, so setContentView here only notifies this activity's own
     * registration.
     */
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    public static MainActivityIntentBuilder intentBuilder(Context context) {
        return new MainActivityIntentBuilder(context);
    }

    private void init(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // If activity_main lacks mainToolbar this is null, and setupUi throws on its first toolbar
        // call. Any later setContentView repeats setupUi, which builds the drawer again.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.mainToolbar));
        setupUi();
    }

    @Override
    public <T extends View> T internalFindViewById(int idRes) {
        // Unchecked cast. A view of another type shows up as a ClassCastException where the result
        // is assigned.
        return ((T) findViewById(idRes));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init must run while viewNotifier is current so that the registration lands on this
        // instance's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The last step of onCreate. Going through the override below, it triggers onViewChanged
        // and so setupUi.
        setContentView(R.layout.activity_main);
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

    public static class MainActivityIntentBuilder
        extends ActivityIntentBuilder<MainActivityIntentBuilder>
    {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public MainActivityIntentBuilder(Context context) {
            super(context, MainActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Fragments are tried first, then an activity context. A non-activity context falls
            // back to startActivity and receives no result.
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
