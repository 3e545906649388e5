/*
 * Builds a ChannelAdapter through the create factory, which stores the given Context and copies it
 * into the inherited context field that createChannelView passes to ChannelItemViewImpl.build.
 */
package br.com.zenviza.quantoganhaumyoutuberpro.ui.adapters;

import android.content.Context;

/**
 * Cria o Adapter especializado para retornar ChannelAdapter
 *
 */
public final class StandardChannelAdapter extends ChannelAdapter {

    private Context creationContext;

    private StandardChannelAdapter(Context context) {
        this.creationContext = context;
        assignContext();
    }

    public static StandardChannelAdapter create(Context context) {
        return new StandardChannelAdapter(context);
    }

    private void assignContext() {
        this.context = creationContext;
    }
}
