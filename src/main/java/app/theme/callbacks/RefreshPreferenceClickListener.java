/*
 * Click handler for a settings entry that starts a weather refresh through the settings activity.
 * Returning true marks the click as handled.
 */
package app.theme.callbacks;

import android.preference.Preference;

import app.theme.the.beautiful.forest.hometown.WeatherSettingsActivity;

public class RefreshPreferenceClickListener implements Preference.OnPreferenceClickListener {
    final WeatherSettingsActivity activity;

    public RefreshPreferenceClickListener(WeatherSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        WeatherSettingsActivity.refreshWeather(activity);
        return true;
    }
}
