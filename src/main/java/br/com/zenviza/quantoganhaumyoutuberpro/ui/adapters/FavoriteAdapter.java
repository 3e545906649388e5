package br.com.zenviza.quantoganhaumyoutuberpro.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import br.com.zenviza.quantoganhaumyoutuberpro.model.FavoriteChannel;
import br.com.zenviza.quantoganhaumyoutuberpro.ui.d.FavoriteItemView;
import br.com.zenviza.quantoganhaumyoutuberpro.ui.d.FavoriteItemViewImpl;

/**
 * Cria o Adapter que recebe os canais favoritos
 * Todas as especializações de acordo com os tipos de canais favoritos
 * herdarão dos comportamentos para Favorite Channel Adapter
 *
 */
public class FavoriteAdapter extends BaseListAdapter<FavoriteChannel, View> {

    /**
     * Assigned only by StandardFavoriteAdapter, and item views are built from it, so it must be
     * set before the list is first laid out.
     */
    Context context;

    @Override
    protected View createView(ViewGroup parent, int viewType) {
        return FavoriteItemViewImpl.build(context);
    }

    /**
     * The cast holds because createView always returns a view from FavoriteItemViewImpl.build. The
     * position indexes items directly.
     */
    @Override
    public void onBindViewHolder(ItemViewHolder<View> holder, int position) {
        ((FavoriteItemView) holder.getView()).bind(items.get(position));
    }
}
