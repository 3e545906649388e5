/*
 * Drives the channel search on the main screen. The FAB opens an input dialog, the positive button
 * starts a search shown with a loading dialog, and results fill the rv_channel list. Scrolling to
 * the end loads further pages of 50, and failures show toasts. The helpers keep the current
 * activity and its list in fields, so openSearch must run before search or title.
 */
package br.com.zenviza.quantoganhaumyoutuberpro.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.zenviza.quantoganhaumyoutuberpro.AppTestCase;
import br.com.zenviza.quantoganhaumyoutuberpro.R;
import br.com.zenviza.quantoganhaumyoutuberpro.ui.activities.MainActivity_;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SearchFragmentTest extends AppTestCase {

    private MainActivity_ main;
    private RecyclerView results;

    private void openSearch() {
        main = launchMain();
        results = main.findViewById(R.id.rv_channel);
    }

    /** Taps the FAB, types the words and presses the positive button; gives the dialog shown then. */
    private MaterialDialog search(String words) {
        main.findViewById(R.id.fab).performClick();
        MaterialDialog input = (MaterialDialog) ShadowDialog.getLatestDialog();
        input.getInputEditText().setText(words);
        input.getActionButton(DialogAction.POSITIVE).performClick();
        // The dialog read after the tap is the loading dialog when a search starts, or the input
        // dialog itself when none is shown, as in the offline case.
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private String title(int row) {
        return ((TextView) results.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.ch_title)).getText().toString();
    }

    @Test
    public void searchListsTheMatchingChannels() throws Exception {
        openSearch();
        MaterialDialog loading = search("receitas");
        assertEquals("Carregando…", loading.getContentView().getText().toString());
        assertTrue(loading.isShowing());

        // Waiting for the loading dialog to close as well as for the row puts the visibility
        // checks after the search has finished.
        waitFor(() -> results.getAdapter().getItemCount() == 1 && !loading.isShowing());
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.initial_text).getVisibility());
        assertEquals("Receitas da Vovó", title(0));
        ImageView thumb = results.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ch_thumb);
        waitFor(() -> thumb.getDrawable() != null);
    }

    @Test
    public void scrollingToTheEndAppendsTheNextPage() throws Exception {
        openSearch();
        search("JOGOS");
        // The first page holds 50 rows; the JOGOS search has 55 in all, so one scroll to the end
        // adds the last 5.
        waitFor(() -> results.getAdapter().getItemCount() == 50);
        assertEquals("Canal de Jogos 01", title(0));
        results.scrollBy(0, 100000);
        waitFor(() -> results.getAdapter().getItemCount() == 55);
        // Scrolls again so row 54 is laid out before its title is read.
        results.scrollBy(0, 100000);
        assertEquals("Canal de Jogos 55", title(54));
    }

    @Test
    public void noPageIsAskedForWhileOneLoadsOrAfterTheLast() throws Exception {
        openSearch();
        search("canal");
        waitFor(() -> results.getAdapter().getItemCount() == 50);
        results.scrollBy(0, 100000);
        MaterialDialog loading = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // Scrolling away and back while the second page loads must not start another request; the
        // half-second settle gives any such request time to land, and the count must stay at 100.
        results.scrollBy(0, -200);
        results.scrollBy(0, 200);
        settle();
        assertEquals(100, results.getAdapter().getItemCount());

        results.scrollBy(0, 100000);
        // 105 rows is the end of the results, so after the last page the loading dialog stays
        // closed and another scroll adds nothing.
        waitFor(() -> results.getAdapter().getItemCount() == 105 && !loading.isShowing());
        results.scrollBy(0, -200);
        results.scrollBy(0, 200);
        assertFalse(loading.isShowing());
        settle();
        assertEquals(105, results.getAdapter().getItemCount());
    }

    @Test
    public void searchErrorsShowTheirMessages() throws Exception {
        openSearch();
        ConnectivityManager network = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = network.getActiveNetworkInfo();
        // With no active network the search stops before any request: the input dialog closes and
        // the offline toast shows.
        shadowOf(network).setActiveNetworkInfo(null);
        MaterialDialog input = search("receitas");
        assertFalse(input.isShowing());
        assertEquals("Sem conexão com a internet", ShadowToast.getTextOfLatestToast());
        shadowOf(network).setActiveNetworkInfo(connected);

        // Words that no channel matches give an empty list and the not-found toast.
        MaterialDialog loading = search("nenhum canal assim");
        waitFor(() -> !loading.isShowing());
        assertEquals("Nenhum canal encontrado", ShadowToast.getTextOfLatestToast());
        assertEquals(0, results.getAdapter().getItemCount());

        // At an address where the search cannot connect, the request fails; the main screen is
        // launched again after the property is set.
        System.setProperty("youtube.api.url", "http://127.0.0.1:1/");
        openSearch();
        MaterialDialog failing = search("receitas");
        waitFor(() -> !failing.isShowing());
        assertEquals("Erro ao buscar os canais", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, results.getVisibility());
    }
}
