/*
 * Builds a FavoriteAdapter through the create factory, which stores the given Context and copies
 * it into the inherited context field that createView passes to FavoriteItemViewImpl.build for
 * each row.
 */
package br.com.zenviza.quantoganhaumyoutuberpro.ui.adapters;

import android.content.Context;

/**
 * Cria o Adapter especializado para retornar FavoriteAdapter
 *
 */
public final class StandardFavoriteAdapter extends FavoriteAdapter {

    private Context creationContext;

    private StandardFavoriteAdapter(Context context) {
        this.creationContext = context;
        assignContext();
    }

    public static StandardFavoriteAdapter create(Context context) {
        return new StandardFavoriteAdapter(context);
    }

    private void assignContext() {
        this.context = creationContext;
    }
}
