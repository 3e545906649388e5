/*
 * Shows the favorite channels stored in the local database as a vertical list, or an initial
 * message when there are none. setupList must run only after recyclerView, initialText and adapter
 * have been assigned from outside this class. onResume then reloads every FavoriteChannel row,
 * sorted by title, each time the fragment resumes.
 */
package br.com.zenviza.quantoganhaumyoutuberpro.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import br.com.zenviza.quantoganhaumyoutuberpro.model.FavoriteChannel;
import br.com.zenviza.quantoganhaumyoutuberpro.ui.adapters.FavoriteAdapter;

import com.activeandroid.query.Select;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import java.util.ArrayList;
import java.util.List;

public class FavoriteFragment extends Fragment {

    RecyclerView recyclerView;

    TextView initialText;

    FavoriteAdapter adapter;

    private List<FavoriteChannel> favoriteChannels = new ArrayList<>();

    LinearLayoutManager layoutManager;

    void setupList() {
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        trackScreen();
    }

    private void trackScreen() {
        Answers.getInstance().logCustom(new CustomEvent("TelaFavoritos"));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter is cleared first and refilled with the whole query result, so each resume
        // rebuilds the list from the database instead of adding to what it held before.
        adapter.clearItems();
        favoriteChannels = new Select().from(FavoriteChannel.class).orderBy("title asc").execute();
        if (favoriteChannels.size() > 0) {
            initialText.setVisibility(View.GONE);
            adapter.addItems(favoriteChannels);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            initialText.setVisibility(View.VISIBLE);
        }
    }
}
