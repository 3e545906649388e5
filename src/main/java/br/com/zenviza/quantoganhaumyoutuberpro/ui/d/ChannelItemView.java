/*
 * Shows one channel search result as a title and thumbnail, and opens the channel screen when
 * tapped. bind stores the SearchResult and fills the views. openChannel is called by the click
 * handler that ChannelItemViewImpl sets; it reads the stored result, starts ChannelActivity_ with
 * its fields and then logs an analytics event.
 */
package br.com.zenviza.quantoganhaumyoutuberpro.ui.d;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.zenviza.quantoganhaumyoutuberpro.ui.activities.ChannelActivity_;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.api.services.youtube.model.SearchResult;
import com.squareup.picasso.Picasso;

public class ChannelItemView extends LinearLayout {

    private Context context;

    /**
     * Package-private so that ChannelItemViewImpl can assign it after inflating the layout; it
     * stays null until then.
     */
    TextView titleView;

    ImageView thumbView;

    RelativeLayout cardView;

    private SearchResult channel;

    public ChannelItemView(Context context) {
        super(context);
        this.context = context;
    }

    private void logChannelEvent(String channelId, String channelTitle){
        Answers.getInstance().logCustom(new CustomEvent("Canal")
                .putCustomAttribute("ID", channelId)
                .putCustomAttribute("Nome", channelTitle));
    }

    /**
     * bind must have run first, since this reads channel. The event is logged only after the
     * activity start call returns.
     */
    void openChannel() {
        ChannelActivity_.intentBuilder(context)
                .extra("id", channel.getSnippet().getChannelId())
                .extra("title", channel.getSnippet().getTitle())
                .extra("thumb", channel.getSnippet().getThumbnails().getDefault().getUrl())
                .extra("date", channel.getSnippet().getPublishedAt())
                .start();
        logChannelEvent(channel.getSnippet().getChannelId(), channel.getSnippet().getTitle());
    }

    public void bind(SearchResult channel) {
        this.channel = channel;
        titleView.setText(channel.getSnippet().getTitle());

        // Cancels any load still pending for this ImageView, so an image requested by an earlier
        // bind cannot arrive after this one.
        Picasso.with(context).cancelRequest(thumbView);
        Picasso.with(context)
                .load(channel.getSnippet().getThumbnails().getDefault().getUrl())
                .into(thumbView);
    }
}
