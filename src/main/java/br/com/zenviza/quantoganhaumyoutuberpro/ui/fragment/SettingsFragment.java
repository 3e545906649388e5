/*
 * Preference screen loaded from the preferences XML resource, which resets the summary of the
 * changed EditTextPreference whenever a stored value changes. onCreate registers the fragment as a
 * shared-preference listener, and onDestroy removes it again.
 */
package br.com.zenviza.quantoganhaumyoutuberpro.ui.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;

import br.com.zenviza.quantoganhaumyoutuberpro.R;
import br.com.zenviza.quantoganhaumyoutuberpro.utils.EditTextPreference;

public class SettingsFragment
  extends PreferenceFragmentCompat
  implements SharedPreferences.OnSharedPreferenceChangeListener
{
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    addPreferencesFromResource(R.xml.preferences);

    getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
  }

  public void onDestroy()
  {
    // Ends the updates registered in onCreate, so no change reaches a destroyed fragment.
    getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    super.onDestroy();
  }

  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
  {
    // A key with no preference on this screen gives null, and null or any other preference type
    // fails the instanceof test, so the change is ignored.
    Preference preference = findPreference(key);
    if ((preference instanceof EditTextPreference)) {
      EditTextPreference editTextPreference = (EditTextPreference)preference;
      preference.setSummary(editTextPreference.getSummary());
    }
  }

  /**
   * Left empty because the screen is filled in onCreate.
   */
  public void onCreatePreferences(Bundle savedInstanceState, String rootKey)
  {
  }
}
