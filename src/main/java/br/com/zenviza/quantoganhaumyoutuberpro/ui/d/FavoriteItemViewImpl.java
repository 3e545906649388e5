/*
 * Builds a FavoriteItemView in code from the item_favorite layout and wires its child views. The
 * constructor registers this view with its own OnViewChangedNotifier. build then calls
 * onFinishInflate, which inflates the layout and sends the notification, so onViewChanged looks up
 * the title, thumbnail and card views and sets the card's click handler to openChannel.
 */
package br.com.zenviza.quantoganhaumyoutuberpro.ui.d;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.zenviza.quantoganhaumyoutuberpro.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FavoriteItemViewImpl extends FavoriteItemView implements HasViews, OnViewChangedListener {

    private boolean inflated = false;

    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    public FavoriteItemViewImpl(Context context) {
        super(context);
        init();
    }

    public static FavoriteItemView build(Context context) {
        FavoriteItemViewImpl instance = new FavoriteItemViewImpl(context);
        // This must run after the constructor has registered the listener. Otherwise the
        // notification reaches no listener and the view fields stay null.
        instance.onFinishInflate();
        return instance;
    }

    private void init() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        titleView = (TextView) finder.internalFindViewById(R.id.ch_title);
        thumbView = (ImageView) finder.internalFindViewById(R.id.ch_thumb);
        // Each lookup returns null when the id is missing from the inflated layout, and only the
        // card is checked before it is used.
        cardView = (RelativeLayout) finder.internalFindViewById(R.id.card_channel);
        if (cardView != null) {
            cardView.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    openChannel();
                }
            });
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.item_favorite, this);
            notifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }
}
