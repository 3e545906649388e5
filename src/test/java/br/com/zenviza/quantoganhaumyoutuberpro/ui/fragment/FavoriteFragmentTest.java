/*
 * Covers the favourites list. It starts empty, then shows channels saved straight to storage,
 * sorted by title, and a tap on a row opens ChannelActivity_ with that channel's extras.
 */
package br.com.zenviza.quantoganhaumyoutuberpro.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import br.com.zenviza.quantoganhaumyoutuberpro.AppTestCase;
import br.com.zenviza.quantoganhaumyoutuberpro.R;
import br.com.zenviza.quantoganhaumyoutuberpro.model.FavoriteChannel;
import br.com.zenviza.quantoganhaumyoutuberpro.ui.activities.ChannelActivity_;
import br.com.zenviza.quantoganhaumyoutuberpro.ui.activities.MainActivity_;

import com.google.api.client.util.DateTime;

import org.junit.Test;

public class FavoriteFragmentTest extends AppTestCase {

    private static void saveFavorite(String id, String title) {
        FavoriteChannel favorite = new FavoriteChannel();
        favorite.channelId = id;
        favorite.title = title;
        favorite.thumb = System.getProperty("currency.api.url") + "/img/thumb.png";
        // The date is stored as the DateTime's text, and the last check expects the intent to
        // carry it back as an equal DateTime.
        favorite.date = new DateTime("2016-09-15T18:00:00.000Z").toString();
        favorite.save();
    }

    @Test
    public void favouritesAreListedByTitleAndOpenTheirChannel() {
        MainActivity_ main = launchMain();
        clickDrawerRow(main, 1);
        assertEquals(View.VISIBLE, main.findViewById(R.id.initial_text).getVisibility());
        RecyclerView list = main.findViewById(R.id.rv_channel);
        assertEquals(0, list.getAdapter().getItemCount());

        saveFavorite("UCviagem", "Viagem e Cultura");
        saveFavorite("UCciencia", "Ciência Todo Dia");
        // Leaving and reopening the drawer row rebuilds the favourites screen so it reads the two
        // new rows; the list is looked up again because the rebuilt fragment has a view of its
        // own.
        clickDrawerRow(main, 0);
        clickDrawerRow(main, 1);
        list = main.findViewById(R.id.rv_channel);
        assertEquals(View.GONE, main.findViewById(R.id.initial_text).getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());
        // The channels were saved in the other order, so Ciência coming first shows sorting by
        // title rather than by save order.
        assertEquals("Ciência Todo Dia", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ch_title)).getText());
        assertEquals("Viagem e Cultura", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ch_title)).getText());

        clickRow(list, 0);
        Intent channel = shadowOf(main).getNextStartedActivity();
        assertEquals(ChannelActivity_.class.getName(), channel.getComponent().getClassName());
        // The tapped row is position 0, so the intent carries UCciencia.
        assertEquals("UCciencia", channel.getStringExtra("id"));
        assertEquals(new DateTime("2016-09-15T18:00:00.000Z"), channel.getSerializableExtra("date"));
    }
}
