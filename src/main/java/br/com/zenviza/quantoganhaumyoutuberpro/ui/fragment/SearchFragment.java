/*
 * Searches YouTube for channels matching a term typed into a dialog and shows them in a list that
 * fetches further pages when scrolled to the end. The dialog resets the paging state and calls
 * searchChannels, which builds the request, stores the returned page token and then calls
 * showResults or showError. The scroll listener calls searchChannels again with appendResults set
 * for as long as a token remains. query, nextPageToken, appendResults and canLoadMore carry this
 * state between calls. setupList must run before any search because it builds the YouTube client.
 */
package br.com.zenviza.quantoganhaumyoutuberpro.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import br.com.zenviza.quantoganhaumyoutuberpro.R;
import br.com.zenviza.quantoganhaumyoutuberpro.ui.adapters.ChannelAdapter;
import br.com.zenviza.quantoganhaumyoutuberpro.utils.AppUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.SearchListResponse;
import com.google.api.services.youtube.model.SearchResult;
import com.melnykov.fab.FloatingActionButton;

import java.io.IOException;
import java.util.List;

public class SearchFragment
  extends Fragment
{
  RecyclerView resultsList;
  FloatingActionButton fab;
  TextView emptyText;
  ChannelAdapter adapter;
  LinearLayoutManager layoutManager;
  /**
   * Snapshot of the layout manager's positions, refreshed on each downward scroll and used only
   * for the load-more test.
   */
  int visibleItemCount;
  int firstVisibleItem;
  int totalItemCount;
  String query;
  private YouTube youTube;
  private MaterialDialog progressDialog;
  /**
   * Set to false while a next page is being fetched, so further scrolls do not start a second
   * request; showResults sets it back to true.
   */
  private boolean canLoadMore = true;
  /**
   * true when a result page should be added after the current rows, false when it should replace
   * them.
   */
  private boolean appendResults = false;

  /**
   * Token for the next result page from the last response; it is null before the first search and
   * after the last page, and while it is null no further page is loaded.
   */
  String nextPageToken = null;

  private HttpRequestInitializer createRequestInitializer() {
    return new HttpRequestInitializer() {
      public void initialize(HttpRequest request) {
        // Both the connect timeout and the read timeout are 30000 ms, that is 30 seconds per
        // request.
        request.setConnectTimeout(30000);
        request.setReadTimeout(30000);
      }
    };
  }

  private void trackSearch(String query) {
    Answers.getInstance().logCustom(new CustomEvent("Busca")
      .putCustomAttribute("Termo", query));
  }

  void showResults(List<SearchResult> resultList) {
    // Results arriving when isAdded() is false are discarded.
    if (isAdded()) {
      if (this.appendResults)
        this.adapter.addItems(resultList);
      else {
        this.adapter.clearItems();
        this.adapter.addItems(resultList);
      }
      this.emptyText.setVisibility(View.GONE);
      this.resultsList.setVisibility(View.VISIBLE);
      this.progressDialog.dismiss();
      this.canLoadMore = true;
    }
  }

  void showSearchDialog() {
    new MaterialDialog.Builder(getActivity()).inputType(InputType.TYPE_CLASS_TEXT)
      .input(getString(R.string.input_search_hint), null, new MaterialDialog.InputCallback() {
        public void onInput(MaterialDialog dialog, CharSequence input) {
        }
      }).positiveText(R.string.input_search_positive).negativeText(R.string.input_search_negative).onPositive(new MaterialDialog.SingleButtonCallback()
    {
      public void onClick(MaterialDialog dialog, DialogAction which) {
        if (AppUtils.isNetworkAvailable(getActivity())) {
          // The text is read from the dialog's input field here, which is why the input callback
          // above can stay empty.
          SearchFragment.this.query = dialog.getInputEditText().getText().toString();
          SearchFragment.this.appendResults = false;
          // A new search starts from the first page and replaces the list, so the token and the
          // append flag left by a previous query are reset.
          SearchFragment.this.nextPageToken = null;
          SearchFragment.this.searchChannels();

          SearchFragment.this.progressDialog = AppUtils.createLoadingDialog(getActivity());
          SearchFragment.this.trackSearch(SearchFragment.this.query);
        } else
          Toast.makeText(getActivity(), SearchFragment.this.getString(R.string.error_internet), Toast.LENGTH_LONG).show();
      }
    }).onNegative(new MaterialDialog.SingleButtonCallback() {
      public void onClick(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
      }
    }).show();
  }

  void searchChannels() {
    try {
      // Requests only the snippet part; setFields below narrows the response further, to the
      // channel id, title, publish date, default thumbnail and the page tokens.
      YouTube.Search.List search = this.youTube.search().list("snippet");
      search.setKey("YOUR_YOUTUBE_API_KEY");

      search.setQ(this.query);

      if (this.nextPageToken != null) {
        search.setPageToken(this.nextPageToken);
      }

      // Up to 50 channel results per page, ranked by relevance.
      search.setMaxResults(50L);
      search.setType("channel");
      search.setOrder("relevance");

      search.setFields("items/snippet(publishedAt,channelId,title,thumbnails/default),nextPageToken,prevPageToken");

      SearchListResponse searchResponse = search.execute();
      List<SearchResult> searchResultList = searchResponse.getItems();

      // The token is stored before the result check, so an empty page still updates it.
      this.nextPageToken = searchResponse.getNextPageToken();

      // A null or empty item list is reported as an error message, and the results already shown
      // stay in place.
      if ((searchResultList == null) || (searchResultList.size() <= 0))
        showError(getString(R.string.error_empty));
      else
        showResults(searchResultList);
    }
    catch (GoogleJsonResponseException e) {
      Crashlytics.logException(e);
      showError(getString(R.string.error_getlistchannels));
      e.printStackTrace();
    } catch (IOException e) {
      Crashlytics.logException(e);
      showError(getString(R.string.error_getlistchannels));
      e.printStackTrace();
    } catch (Throwable t) {
      Crashlytics.logException(t);
      showError(getString(R.string.error_getlistchannels));
      t.printStackTrace();
    }
  }

  void setupList() {
    this.layoutManager = new LinearLayoutManager(getActivity());
    this.resultsList.setHasFixedSize(true);
    this.resultsList.setLayoutManager(this.layoutManager);
    this.resultsList.setAdapter(this.adapter);
    this.resultsList.addOnScrollListener(new RecyclerView.OnScrollListener()
    {
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy > 0) {
          // Example: with 50 rows loaded, first visible position 44 and 6 rows on screen, 44 + 6
          // >= 50 passes the test below and the next page is requested; upward scrolls (dy <= 0)
          // never reach this check.
          SearchFragment.this.firstVisibleItem = SearchFragment.this.layoutManager.findFirstVisibleItemPosition();
          SearchFragment.this.totalItemCount = SearchFragment.this.layoutManager.getItemCount();
          SearchFragment.this.visibleItemCount = SearchFragment.this.layoutManager.getChildCount();

          // Load the next page once the end of the list is reached
          if ((SearchFragment.this.canLoadMore) && (SearchFragment.this.nextPageToken != null) &&
            (SearchFragment.this.firstVisibleItem + SearchFragment.this.visibleItemCount >= SearchFragment.this.totalItemCount)) {
            SearchFragment.this.canLoadMore = false;
            SearchFragment.this.appendResults = true;
            SearchFragment.this.progressDialog.show();
            SearchFragment.this.searchChannels();
          }
        }
      }
    });
    this.fab.attachToRecyclerView(this.resultsList);
    // The API root URL can be overridden through the youtube.api.url system property and is
    // otherwise the library's default.
    this.youTube = new YouTube.Builder(new NetHttpTransport(), new JacksonFactory(), createRequestInitializer()).setRootUrl(System.getProperty("youtube.api.url", YouTube.DEFAULT_ROOT_URL)).setApplicationName("quanto-ganha-uma-youtuber").build();
  }

  void showError(String message) {
    if (isAdded()) {
      // Only dismisses the loading dialog and shows a toast; the current list is left as it is.
      this.progressDialog.dismiss();
      Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }
  }
}
