package br.com.zenviza.quantoganhaumyoutuberpro.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * ViewHolder genérico que guarda a View de um item da lista
 *
 */

public class ItemViewHolder<V extends View> extends RecyclerView.ViewHolder {

    /**
     * Kept with its generic type so callers get the row view without casting itemView.
     */
    private V view;

    public ItemViewHolder(V view) {
        super(view);
        this.view = view;
    }

    public V getView() {
        return view;
    }

}
