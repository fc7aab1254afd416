/*
 * Toggles the temperature unit between "C" and "F" on each click. The preference icon is switched
 * to match, and the new unit is saved.
 */
package app.theme.callbacks;

import android.preference.Preference;

import app.theme.the.beautiful.forest.hometown.WeatherSettingsActivity;
import app.theme.weather.R;

public class TempUnitClickListener implements Preference.OnPreferenceClickListener {
    final WeatherSettingsActivity activity;

    public TempUnitClickListener(WeatherSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Any unit other than "C", including null, is treated as Fahrenheit, so that click sets
        // "C".
        if ("C".equals(WeatherSettingsActivity.getTempUnit(activity))) {
            preference.setIcon(R.drawable.temp_unit_f);
            WeatherSettingsActivity.setTempUnit(activity, "F");
        } else {
            preference.setIcon(R.drawable.temp_unit_c);
            WeatherSettingsActivity.setTempUnit(activity, "C");
        }
        // The unit is read back after the toggle, so the value saved is the new one.
        SettingsStore.saveTempUnit(activity.getContentResolver(),
                WeatherSettingsActivity.getTempUnit(activity));
        return true;

    }
}
