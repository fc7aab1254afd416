/*
 * Runs before a settings change is stored and brings the UI and saved settings in line with the
 * new value. It updates the preference summary. List and location preferences are also saved
 * through SettingsStore, and list changes refresh the theme.
 */
package app.theme.callbacks;

import android.preference.ListPreference;
import android.preference.Preference;

import app.theme.the.beautiful.forest.hometown.WeatherSettingsActivity;
import app.theme.weather.pref.WeatherLocationPreference;

public class PreferenceChangeListener implements Preference.OnPreferenceChangeListener {
    final WeatherSettingsActivity activity;

    public PreferenceChangeListener(WeatherSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if (preference.getKey().equals("sync_frequency")) {
            String newValueString = newValue.toString();
            String oldValue = preference.getSharedPreferences().getString("sync_frequency", "-1");
            if (!oldValue.equals(newValueString)) {
            }
        }


        if (preference instanceof ListPreference) {
            String stringValue = newValue.toString();
            ListPreference listPreference = (ListPreference) preference;
            // findIndexOfValue returns -1 when the value is not among the list's values; the
            // summary then shows the literal text "null".
            int prefIndex = listPreference.findIndexOfValue(stringValue);
            CharSequence prefName = "null";
            if (prefIndex >= 0) {
                CharSequence[] entries = listPreference.getEntries();
                prefName = entries[prefIndex];
            }
            preference.setSummary(prefName);
            listPreference.setValueIndex(prefIndex);
            // Only the string value is passed to saveListValue, not the preference key. The theme
            // refresh runs after the value is saved.
            SettingsStore.saveListValue(activity.getContentResolver(), stringValue);
            ThemeRefresher.refresh(activity);
        } else if (preference instanceof WeatherLocationPreference) {
            String stringValue = newValue.toString();
            // The summary shows the display name looked up for the stored value, not the raw value
            // itself.
            preference.setSummary(WeatherLocationPreference.getDisplayName(activity.getApplicationContext(), stringValue));

            SettingsStore.saveLocation(activity.getContentResolver(), stringValue);
        } else {
            preference.setSummary(newValue.toString());
        }
        // Returning true tells the framework to accept newValue and persist it.
        return true;
    }
}
