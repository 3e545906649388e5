package br.com.zenviza.quantoganhaumyoutuberpro.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import br.com.zenviza.quantoganhaumyoutuberpro.ui.d.ChannelItemView;
import br.com.zenviza.quantoganhaumyoutuberpro.ui.d.ChannelItemViewImpl;

import com.google.api.services.youtube.model.SearchResult;

/**
 * Cria o Adapter que recebe os canais
 * Todas as especializações de acordo com os tipos de canais
 * herdarão dos comportamentos para Channel Adapter
 *
 */
public class ChannelAdapter extends BaseListAdapter {

    /**
     * Assigned only by StandardChannelAdapter's constructor, and passed to the view builder, so it
     * must be set before the first row is created.
     */
    Context context;

    @Override
    protected View createView(ViewGroup parent, int viewType) {
        return createChannelView(parent, viewType);
    }

    protected ChannelItemView createChannelView(ViewGroup parent, int viewType) {
        return ChannelItemViewImpl.build(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder wraps the view that createChannelView built, which
        // is a ChannelItemView.
        bindChannelView((ItemViewHolder<ChannelItemView>) holder, position);
    }

    public void bindChannelView(ItemViewHolder<ChannelItemView> holder, int position) {
        holder.getView().bind((SearchResult) items.get(position));
    }
}
