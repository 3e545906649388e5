package br.com.zenviza.quantoganhaumyoutuberpro.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Cria a lista de Adapters base que recebe os itens e é herdado
 * pelo ChannelAdapter e FavoriteAdapter
 * É responsável por herdar o RecyclerView.Adapter.
 *
 */
public abstract class BaseListAdapter<T, V extends View> extends RecyclerView.Adapter<ItemViewHolder<V>> {
    /**
     * The returned view becomes the holder's itemView, and RecyclerView rejects one that is
     * already attached to a parent.
     */
    protected abstract V createView(ViewGroup parent, int viewType);

    protected List<T> items = new ArrayList<T>();

    @Override
    public ItemViewHolder<V> onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * Final, so every holder wraps exactly the view from createView, which the subclasses' casts
     * when binding rely on.
     */
    public final ItemViewHolder<V> createItemViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder<V>(createView(parent, viewType));
    }

    /**
     * Adiciona os itens no request recebido e aplica no método notifyDataSetChanged
     * @param newItems
     */

    public void addItems(List<T> newItems) {
        // Appends after the existing rows instead of replacing them, so call clearItems first for
        // a fresh list. A null list throws.
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Limpa os itens e reseta o método notifyDataSetChanged
     */

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }
}
