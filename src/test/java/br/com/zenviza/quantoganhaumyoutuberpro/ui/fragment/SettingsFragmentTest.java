/*
 * Tests the settings screen's two numeric preferences, saved under the keys min and max with
 * defaults 0.25 and 4.0. A typed number is stored and becomes the row's summary, and text that is
 * not a number is replaced by the key's default.
 */
package br.com.zenviza.quantoganhaumyoutuberpro.ui.fragment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import br.com.zenviza.quantoganhaumyoutuberpro.AppTestCase;
import br.com.zenviza.quantoganhaumyoutuberpro.R;
import br.com.zenviza.quantoganhaumyoutuberpro.ui.activities.MainActivity_;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SettingsFragmentTest extends AppTestCase {

    private MainActivity_ main;
    private RecyclerView preferences;

    @Before
    public void openSettings() {
        main = launchMain();
        clickDrawerRow(main, 2);
        preferences = ((SettingsFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).getListView();
    }

    private String summary(int row) {
        return ((TextView) preferences.findViewHolderForAdapterPosition(row).itemView.findViewById(android.R.id.summary)).getText().toString();
    }

    /** Taps the preference's row, types the text in its dialog and presses OK. */
    private void type(int row, String text) {
        clickRow(preferences, row);
        // Idling lets any posted work run before the latest dialog is read.
        shadowOf(getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(android.R.id.edit)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void typedValueIsSavedAndShownAsSummary() {
        assertEquals("0.25", summary(0));
        assertEquals("4.0", summary(1));
        type(0, "1.5");
        assertEquals("1.5", summary(0));
        assertEquals("1.5", PreferenceManager.getDefaultSharedPreferences(main).getString("min", null));
    }

    @Test
    public void valueThatIsNoNumberFallsBackToTheKeysDefault() {
        // A valid value is typed first, so the later fallback can only come from the default and
        // not from keeping the previous value.
        type(0, "2");
        type(0, "abc");
        assertEquals("0.25", summary(0));
        type(1, "x");
        assertEquals("4.0", summary(1));
        // The default is also what gets stored, not the rejected text.
        assertEquals("4.0", PreferenceManager.getDefaultSharedPreferences(main).getString("max", null));
    }
}
