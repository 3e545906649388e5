/*
 * Builds a ChannelItemView in code and wires its children from the item_channel layout. The
 * constructor registers the instance as a listener on its own notifier. build then calls
 * onFinishInflate, which inflates the layout and fires that notifier, so onViewChanged finds the
 * title, thumbnail and card and attaches the click handler.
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

public final class ChannelItemViewImpl extends ChannelItemView implements HasViews, OnViewChangedListener {

    private boolean inflated = false;

    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    public ChannelItemViewImpl(Context context) {
        super(context);
        init();
    }

    public static ChannelItemView build(Context context) {
        ChannelItemViewImpl instance = new ChannelItemViewImpl(context);
        instance.onFinishInflate();
        return instance;
    }

    private void init() {
        // The global notifier is swapped for this instance's own only while registering, so the
        // listener lands on notifier. The previous global notifier is then put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        titleView = (TextView) finder.internalFindViewById(R.id.ch_title);
        thumbView = (ImageView) finder.internalFindViewById(R.id.ch_thumb);
        cardView = (RelativeLayout) finder.internalFindViewById(R.id.card_channel);
        // If the layout has no card_channel view, no click handler is set and the item cannot be
        // opened.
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
        // The flag stops the layout from being inflated a second time if onFinishInflate is called
        // more than once.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.item_channel, this);
            notifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }
}
