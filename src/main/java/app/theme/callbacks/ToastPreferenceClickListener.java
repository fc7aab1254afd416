/*
 * Click handler that shows the clicked preference's title as a long toast and then reports through
 * ThemeReporter with the application object. Returning true marks the click as handled.
 */
package app.theme.callbacks;

import android.preference.Preference;
import android.widget.Toast;

import app.theme.the.beautiful.forest.hometown.WeatherSettingsActivity;

public class ToastPreferenceClickListener implements Preference.OnPreferenceClickListener {

    final WeatherSettingsActivity activity;

    public ToastPreferenceClickListener(WeatherSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Toast.makeText(activity.getApplicationContext(), preference.getTitle(), Toast.LENGTH_LONG).show();
        ThemeReporter.report(activity.getApplication());
        return true;
    }
}
