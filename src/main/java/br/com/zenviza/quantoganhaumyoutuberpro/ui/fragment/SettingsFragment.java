package br.com.zenviza.quantoganhaumyoutuberpro.ui.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.preference.Preference;
import android.support.v7.preference.f;

import br.com.zenviza.quantoganhaumyoutuberpro.R;
import br.com.zenviza.quantoganhaumyoutuberpro.utils.EditTextPreference;

/**
 * Loads R.xml.preferences and refreshes an EditTextPreference entry whenever its stored value
 * changes.
 */
public class SettingsFragment
  extends f
  implements SharedPreferences.OnSharedPreferenceChangeListener
{
  public void a(Bundle savedInstanceState)
  {
    super.a(savedInstanceState);

    e(R.xml.preferences);

    // From here on, onSharedPreferenceChanged runs for every changed key.
    b().I().registerOnSharedPreferenceChangeListener(this);
  }

  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
  {
    Preference preference = a(key);
    // Other preference types are left as they are.
    if ((preference instanceof EditTextPreference)) {
      EditTextPreference editTextPreference = (EditTextPreference)preference;
      preference.a(editTextPreference.n());
    }
  }

  public void a(Bundle paramBundle, String paramString)
  {
  }
}
