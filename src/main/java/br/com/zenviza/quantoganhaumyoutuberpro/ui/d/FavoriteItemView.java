/*
 * Shows one saved favorite channel as a title and thumbnail, and opens the channel screen when
 * tapped. bind keeps the FavoriteChannel and fills the views that FavoriteItemViewImpl assigns.
 * openChannel then passes the stored id, title, thumbnail and date to ChannelActivity_ and logs a
 * CanalFavorito event.
 */
package br.com.zenviza.quantoganhaumyoutuberpro.ui.d;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.zenviza.quantoganhaumyoutuberpro.model.FavoriteChannel;
import br.com.zenviza.quantoganhaumyoutuberpro.ui.activities.ChannelActivity_;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.api.client.util.DateTime;
import com.squareup.picasso.Picasso;

public class FavoriteItemView extends LinearLayout {

    private Context context;

    TextView titleView;

    ImageView thumbView;

    RelativeLayout cardView;

    private FavoriteChannel channel;

    public FavoriteItemView(Context context) {
        super(context);
        this.context = context;
    }

    private void logChannelEvent(String channelId, String channelTitle){
        Answers.getInstance().logCustom(new CustomEvent("CanalFavorito")
                .putCustomAttribute("ID", channelId)
                .putCustomAttribute("Nome", channelTitle));
    }

    /**
     * Needs bind to have run first; channel is null until then.
     */
    void openChannel() {
        ChannelActivity_.intentBuilder(context)
                .extra("id", channel.channelId)
                .extra("title", channel.title)
                .extra("thumb", channel.thumb)
                .extra("date", new DateTime(channel.date))
                .start();
        logChannelEvent(channel.channelId, channel.title);
    }

    public void bind(FavoriteChannel channel) {
        this.channel = channel;
        titleView.setText(channel.title);

        // Cancels any pending load into this ImageView first, so a thumbnail from an earlier bind
        // cannot replace this one.
        Picasso.with(context).cancelRequest(thumbView);
        Picasso.with(context)
                .load(channel.thumb)
                .into(thumbView);
    }
}
