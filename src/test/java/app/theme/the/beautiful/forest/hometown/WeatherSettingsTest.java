/*
 * Drives WeatherSettingsActivity under Robolectric as a settings list for one weather widget. It
 * clicks rows by position and checks three things: the summaries shown, the values stored under
 * the "hometown_" prefix in Settings.System, and the services, dialogs and toasts each row starts.
 * JUnit makes a new instance for each test, so the field initialisers create a fresh widget and
 * build the activity with that widget's id before every test. Refresh checks start the local
 * StubServer and poll the widget's views, because the fetch finishes off the main thread.
 */
package app.theme.the.beautiful.forest.hometown;

import static android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_ID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.provider.Settings;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

import app.theme.callbacks.SetAutomaticValueReceiver;
import app.theme.callbacks.SettingsStore;
import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WeatherSettingsTest {
    private ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
    private int widgetId = widgets.createWidget(WeatherWidgetProvider.class, R.layout.widget_weather);
    private WeatherSettingsActivity activity = Robolectric.buildActivity(WeatherSettingsActivity.class,
            new Intent().putExtra(EXTRA_APPWIDGET_ID, widgetId)).setup().get();

    /**
     * Robolectric's main looper is paused, so dialogs, preference updates and posted view changes
     * happen only when the queued tasks are run here.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks the row with a null view and returns the preference at that position; the tests use 0
     * as sync frequency, 1 as location, 2 as temperature unit, 3 as refresh and 4 as source.
     */
    private Preference click(int position) {
        activity.getListView().performItemClick(null, position, position);
        return (Preference) activity.getListView().getItemAtPosition(position);
    }

    private void refreshAndExpect(int viewId, String expected) throws Exception {
        StubServer.start();
        click(3);
        String shown = "";
        // Polls up to 100 times, 100 ms apart, so about 10 seconds, idling each round so results
        // posted to the main thread reach the widget; the assertion then reports whatever was last
        // shown.
        for (int i = 0; i < 100 && !shown.equals(expected); i++) {
            Thread.sleep(100);
            idle();
            shown = ((TextView) widgets.getViewFor(widgetId).findViewById(viewId)).getText().toString();
        }
        assertEquals(expected, shown);
    }

    private ValuePickerDialog openPicker() {
        click(1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ValuePickerDialog.class.getName(), intent.getComponent().getClassName());
        // Building the picker from the captured intent gives it the same extras the activity sent.
        return Robolectric.buildActivity(ValuePickerDialog.class, intent).setup().get();
    }

    private String saved(String name) {
        // Returns null for a key never written, which lets the tests tell "not saved" from a
        // default.
        return Settings.System.getString(activity.getContentResolver(), "hometown_" + name);
    }

    @Test
    public void opensWithSummaries() {
        assertEquals("Every hour", activity.findPreference("sync_frequency").getSummary());
        assertEquals("London, UK", activity.findPreference("location").getSummary());
    }

    @Test
    public void syncFrequencyShowsSavesAndRefreshes() {
        // Clears the services started during setup, so the next started service is the one this
        // change triggers.
        shadowOf(activity).clearStartedServices();
        Preference syncFrequency = click(0);
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        idle();
        assertEquals("Every 3 hours", syncFrequency.getSummary());
        // Three hours is stored as 180, that is 3 × 60 minutes, while the summary shows the
        // entry's label.
        assertEquals("180", saved("sync_frequency"));
        assertEquals("app.theme.the.beautiful.forest.hometown.ACTION_UmgjHHLeWba",
                shadowOf(activity).getNextStartedService().getAction());
    }

    @Test
    public void pickedLocationShowsSavesAndFetches() throws Exception {
        Preference location = activity.findPreference("location");
        openPicker().onBackPressed();
        // back out, then another action: no change
        new SetAutomaticValueReceiver(activity).onReceive(activity, new Intent("set_value").putExtra("value", "Beijing"));
        idle();
        assertEquals("London, UK", location.getSummary());
        assertNull(saved("location"));
        // Row 3 of the picker is stored as the bare city name, while the summary adds the country.
        openPicker().getListView().performItemClick(null, 3, 3);
        idle();
        assertEquals("New York, USA", location.getSummary());
        assertEquals("New York", saved("location"));
        refreshAndExpect(R.id.weather_city, "New York");
    }

    @Test
    public void tempUnitTurnsFromNullToCThenF() throws Exception {
        Preference tempUnit = click(2);
        // The unit is unsaved before this test's first click, which sets C; the second click sets
        // F.
        assertEquals("C", saved("temp_unit"));
        assertEquals(R.drawable.temp_unit_c, shadowOf(tempUnit.getIcon()).getCreatedFromResId());
        click(2);
        assertEquals("F", saved("temp_unit"));
        assertEquals(R.drawable.temp_unit_f, shadowOf(tempUnit.getIcon()).getCreatedFromResId());
        refreshAndExpect(R.id.weather_temp, "53°F");
    }

    @Test
    public void sourceToastsItsTitle() {
        click(4);
        assertEquals("Weather by OpenWeatherMap", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void confirmReturnsTheWidgetIdAndCancelsWithoutOne() {
        activity.findViewById(android.R.id.button1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(widgetId, shadowOf(activity).getResultIntent().getIntExtra(EXTRA_APPWIDGET_ID, 0));
        assertTrue(activity.isFinishing());
        // This activity is built with no widget id extra, so it has nothing to return and cancels.
        WeatherSettingsActivity noWidget = Robolectric.buildActivity(WeatherSettingsActivity.class).setup().get();
        noWidget.findViewById(android.R.id.button1).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(noWidget).getResultCode());
        assertTrue(noWidget.isFinishing());
    }

    @Test(expected = ArrayIndexOutOfBoundsException.class)
    public void listValueWithNoEntryShowsNullThenFails() {
        Preference syncFrequency = activity.findPreference("sync_frequency");
        try {
            syncFrequency.getOnPreferenceChangeListener().onPreferenceChange(syncFrequency, "5");
        } finally {
            assertEquals("null", syncFrequency.getSummary());
        }
    }
}
