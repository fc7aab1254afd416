/*
 * Settings screen built from a preference resource. Sync frequency and location report changes to
 * one PreferenceChangeListener, temperature unit, refresh and source take click listeners, and an
 * OK footer button runs WidgetConfirmClickListener. A receiver for set_automatic_value broadcasts
 * lives from onCreate to onDestroy. The static helpers let those listeners read the widget id, set
 * the location, store the unit and refresh the widget.
 */
package app.theme.the.beautiful.forest.hometown;

import android.appwidget.AppWidgetManager;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.Button;

import app.theme.callbacks.PreferenceChangeListener;
import app.theme.callbacks.RefreshPreferenceClickListener;
import app.theme.callbacks.SetAutomaticValueReceiver;
import app.theme.callbacks.TempUnitClickListener;
import app.theme.callbacks.ToastPreferenceClickListener;
import app.theme.callbacks.WidgetConfirmClickListener;
import app.theme.weather.pref.WeatherLocationPreference;

/**
 * Weather settings; also the weather widget's configure screen.
 */
public class WeatherSettingsActivity extends PreferenceActivity {
    private SetAutomaticValueReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.weather_settings);
        PreferenceChangeListener changeListener = new PreferenceChangeListener(this);
        // The cast requires the sync_frequency entry in weather_settings to be a ListPreference.
        ListPreference syncFrequency = (ListPreference) findPreference("sync_frequency");
        syncFrequency.setOnPreferenceChangeListener(changeListener);
        // Shows the label of the current choice; getEntry gives null when the stored value matches
        // no entry.
        syncFrequency.setSummary(syncFrequency.getEntry());
        Preference location = findPreference("location");
        location.setOnPreferenceChangeListener(changeListener);
        // unset: the widget's default city
        location.setSummary(WeatherLocationPreference.getDisplayName(this, location.getSharedPreferences()
                .getString("location", getString(R.string.default_city))));
        Preference tempUnit = findPreference("temp_unit");
        tempUnit.setOnPreferenceClickListener(new TempUnitClickListener(this));
        // Anything but F, including no stored unit at all, shows the Celsius icon.
        tempUnit.setIcon("F".equals(getTempUnit(this)) ? R.drawable.temp_unit_f : R.drawable.temp_unit_c);
        findPreference("refresh").setOnPreferenceClickListener(new RefreshPreferenceClickListener(this));
        findPreference("source").setOnPreferenceClickListener(new ToastPreferenceClickListener(this));
        Button confirm = new Button(this);
        confirm.setId(android.R.id.button1);
        confirm.setText(android.R.string.ok);
        confirm.setOnClickListener(new WidgetConfirmClickListener(this));
        // As a list footer the button sits after the last preference and scrolls with the list.
        getListView().addFooterView(confirm);

        receiver = new SetAutomaticValueReceiver(this);
        IntentFilter filter = new IntentFilter("set_automatic_value");
        // Android 14 wants app broadcast receivers flagged; the flag came in 13.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Registered as not exported, so only this app's broadcasts reach it.
            registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    public static String getTempUnit(WeatherSettingsActivity activity) {
        // getPreferences uses a file private to this activity, separate from the shared
        // preferences the screen's own preferences write to; null until a unit is saved.
        return activity.getPreferences(MODE_PRIVATE).getString("temp_unit", null);
    }

    public static void setTempUnit(WeatherSettingsActivity activity, String unit) {
        activity.getPreferences(MODE_PRIVATE).edit().putString("temp_unit", unit).apply();
    }

    public static int getAppWidgetId(WeatherSettingsActivity activity) {
        // INVALID_APPWIDGET_ID when the launching intent carries no widget id.
        return activity.getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID);
    }

    public static void refreshWeather(WeatherSettingsActivity activity) {
        WeatherWidgetProvider.update(activity, true);
    }

    /**
     * The cast needs the location entry in the resource to be a WeatherLocationPreference.
     */
    public static void applyAutomaticValue(WeatherSettingsActivity activity, String value) {
        ((WeatherLocationPreference) activity.findPreference("location")).setValue(value);
    }
}
