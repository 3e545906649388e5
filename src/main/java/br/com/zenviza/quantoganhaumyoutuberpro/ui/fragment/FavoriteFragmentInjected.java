/*
 * Subclass of FavoriteFragment that supplies its views and adapter through the AndroidAnnotations
 * view-notifier API. onCreate creates the adapter and registers this fragment as a listener, and
 * onCreateView inflates fragment_favorite. onViewCreated then fires onViewChanged, which looks up
 * the list and text views and calls setupList, so the fields the parent's onResume uses are set
 * before it runs. onDestroyView clears those fields again.
 */
package br.com.zenviza.quantoganhaumyoutuberpro.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.zenviza.quantoganhaumyoutuberpro.R;
import br.com.zenviza.quantoganhaumyoutuberpro.ui.adapters.StandardFavoriteAdapter;

public final class FavoriteFragmentInjected
        extends FavoriteFragment
        implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    private View rootView;

    private final org.androidannotations.api.view.OnViewChangedNotifier viewNotifier = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the parent's view when it returns one; otherwise it inflates the favorites layout
        // with attachToRoot false, because the fragment manager attaches the returned view itself.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_favorite, container, false);
        }
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // viewNotifier is swapped in only while dependencies are created; the previous one is
        // restored afterwards.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewNotifier);
        // Runs while viewNotifier is the active notifier, so the registration inside
        // initDependencies lands on it.
        initDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void initDependencies(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        adapter = StandardFavoriteAdapter.create(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged with this fragment as the view source; this happens after
        // onCreateView has stored rootView, so the id lookups find the inflated views.
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_channel));
        initialText = ((TextView) hasViews.internalFindViewById(R.id.initial_text));
        setupList();
    }

    @Override
    public <T extends View>T internalFindViewById(int id) {
        // Returns null once onDestroyView has cleared rootView, instead of failing.
        return (T)((rootView == null)?null:rootView.findViewById(id));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops every view reference so the discarded layout is not kept alive after onDestroyView.
        rootView = null;
        recyclerView = null;
        initialText = null;
    }

}
