package br.com.zenviza.quantoganhaumyoutuberpro.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.zenviza.quantoganhaumyoutuberpro.R;
import br.com.zenviza.quantoganhaumyoutuberpro.ui.adapter.StandardFavoriteAdapter_;

/**
 * Supplies the adapter and view references for FavoriteFragment, then starts its list setup.
 */
public final class FavoriteFragmentInjected
        extends FavoriteFragment
        implements org.androidannotations.api.b.a_2, org.androidannotations.api.b.b_2
{

    private View rootView;

    private final org.androidannotations.api.b.c annotationHelper = new org.androidannotations.api.b.c();

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // fragment_favorite is inflated only when the superclass supplies no view.
        rootView = super.a(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_favorite, container, false);
        }
        return rootView;
    }

    @Override
    public void a(Bundle savedInstanceState) {
        // annotationHelper is swapped in only while dependencies are created; the previous one is
        // restored afterwards.
        org.androidannotations.api.b.c previousNotifier = org.androidannotations.api.b.c.a(annotationHelper);
        initDependencies(savedInstanceState);
        super.a(savedInstanceState);
        org.androidannotations.api.b.c.a(previousNotifier);
    }

    private void initDependencies(Bundle savedInstanceState) {
        org.androidannotations.api.b.c.a((org.androidannotations.api.b.b_2) this);
        // The adapter must exist before views are bound, because setupList attaches it to the
        // list.
        adapter = StandardFavoriteAdapter_.create(m());
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
        // View binding, and with it setupList, waits until the view has been created.
        annotationHelper.a((org.androidannotations.api.b.a_2) this);
    }

    @Override
    public void a(org.androidannotations.api.b.a_2 hasViews) {
        recyclerView = ((RecyclerView) hasViews.c(R.id.rv_channel));
        initialText = ((TextView) hasViews.c(R.id.initial_text));
        setupList();
    }

    @Override
    public <T extends View>T c(int id) {
        // Returns null once f() has cleared rootView, instead of failing.
        return (T)((rootView == null)?null:rootView.findViewById(id));
    }

    @Override
    public void f() {
        super.f();
        // Drops every view reference so the discarded layout is not kept alive after f().
        rootView = null;
        recyclerView = null;
        initialText = null;
    }

}
