/*
 * Subclass of SearchFragment that wires up its views and adapter and moves work between threads
 * using AndroidAnnotations helpers. onCreate creates the channel adapter and registers for view
 * changes. onViewCreated binds the list, the floating button and the empty text, hooks the button
 * to the search dialog and calls setupList. searchChannels is pushed to a background executor, and
 * showResults and showError, which it calls, are posted back to the UI thread, so the network
 * request runs off the main thread and view updates run on it. onDestroyView clears the view
 * fields.
 */
package br.com.zenviza.quantoganhaumyoutuberpro.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.zenviza.quantoganhaumyoutuberpro.R;
import br.com.zenviza.quantoganhaumyoutuberpro.ui.adapters.StandardChannelAdapter;

import com.google.api.services.youtube.model.SearchResult;
import com.melnykov.fab.FloatingActionButton;

import java.util.List;

public final class MainFragmentInjected
        extends SearchFragment
        implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    private View rootView;

    private final org.androidannotations.api.view.OnViewChangedNotifier viewNotifier = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // Inflates fragment_main when the parent supplies no view; attachToRoot is false
            // because the fragment manager attaches the returned view.
            rootView = inflater.inflate(R.layout.fragment_main, container, false);
        }
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // viewNotifier is swapped in only while dependencies are created; the previous one is
        // restored afterwards.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewNotifier);
        // viewNotifier is active here, so registering this fragment in initDependencies targets
        // it, and the notification from onViewCreated reaches onViewChanged.
        initDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void initDependencies(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        adapter = StandardChannelAdapter.create(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged once the view exists, which binds the views and then calls
        // setupList.
        viewNotifier.notifyViewChanged(this);
    }

    // Posts the results to the UI thread
    @Override
    void showResults(final List<SearchResult> resultList) {
        org.androidannotations.api.UiThreadExecutor.runTask("", (new Runnable() {
            public void run() {
                // Calls the SearchFragment version; calling this override instead would only post
                // the task again.
                MainFragmentInjected.super.showResults(resultList);
            }
        }), 0L);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        resultsList = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_channel));
        fab = ((FloatingActionButton) hasViews.internalFindViewById(R.id.fab));
        emptyText = ((TextView) hasViews.internalFindViewById(R.id.initial_text));
        // Guarded because internalFindViewById returns null when the layout has no view with this
        // id or when rootView has been cleared.
        if (fab != null) {
            fab.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    MainFragmentInjected.this.showSearchDialog();
                }
            });
        }
        setupList();
    }

    // Runs the search on a background thread
    @Override
    void searchChannels() {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    MainFragmentInjected.super.searchChannels();
                } catch (Throwable exception) {
                    // Any throwable escaping the background task is passed to the default uncaught
                    // exception handler on the background thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        }
        );
    }

    // Posts the error to the UI thread
    @Override
    void showError(final String message) {
        org.androidannotations.api.UiThreadExecutor.runTask("", (new Runnable() {
            public void run() {
                MainFragmentInjected.super.showError(message);
            }
        }), 0L);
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
        resultsList = null;
        fab = null;
        emptyText = null;
    }

}
