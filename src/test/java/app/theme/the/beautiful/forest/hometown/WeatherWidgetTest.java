/*
 * Places a WeatherWidgetProvider widget, runs WeatherService's start intent by hand against the
 * local StubServer, and polls the widget's text views until the fetched weather or a failure text
 * appears. setUp clears the static WeatherStore instance and the provider's status, so one test's
 * fetch state cannot carry into the next. Creating the widget queues the start intent that
 * startAndWaitFor consumes.
 */
package app.theme.the.beautiful.forest.hometown;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

import app.theme.callbacks.CurrentWeatherListener;
import app.theme.callbacks.SettingsStore;
import app.theme.callbacks.WeatherStore;
import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WeatherWidgetTest {
    private Application app;
    private ShadowAppWidgetManager widgets;
    private int id;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        ReflectionHelpers.setStaticField(WeatherStore.class, "instance", null);
        ReflectionHelpers.setStaticField(WeatherWidgetProvider.class, "status", null);
        app = RuntimeEnvironment.getApplication();
        widgets = shadowOf(AppWidgetManager.getInstance(app));
        id = widgets.createWidget(WeatherWidgetProvider.class, R.layout.widget_weather);
    }

    /**
     * Runs the service's start action, as placing the widget asks, and waits until the view shows
     * the expected text or the fetch has ended.
     */
    private String startAndWaitFor(int viewId, String expected) throws Exception {
        Intent start = shadowOf(app).getNextStartedService();
        // Robolectric only records started services, so a fresh service is built and its
        // onStartCommand is called with the queued intent.
        Robolectric.buildService(WeatherService.class).create().get().onStartCommand(start, 0, 1);
        for (int i = 0; i < 100 && !text(viewId).equals(expected); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Returns the text even when it never matched, so a target that cannot appear, such as
        // "never", turns this into a fixed wait of about 10 seconds.
        return text(viewId);
    }

    private String text(int viewId) {
        return ((TextView) widgets.getViewFor(id).findViewById(viewId)).getText().toString();
    }

    @Test
    public void placingTheWidgetShowsTheDefaultCitysWeather() throws Exception {
        // The expected condition text has two spaces between the description and the minimum, then
        // gives minimum and maximum.
        assertEquals("light rain  8°C / 14°C", startAndWaitFor(R.id.weather_condition, "light rain  8°C / 14°C"));
        assertEquals("London", text(R.id.weather_city));
        assertEquals("11°C", text(R.id.weather_temp));
    }

    @Test
    public void aCityTheServerDoesNotKnowLeavesTheWidgetUnchanged() throws Exception {
        SettingsStore.saveLocation(app.getContentResolver(), "Atlantis");
        // Waits the full time; the fetch still ends with status SUCESSED and leaves the condition
        // view empty, so an unknown city is not shown as a failure.
        startAndWaitFor(R.id.weather_condition, "never");
        assertEquals(WeatherWidgetProvider.WeatherStatus.SUCESSED,
                ReflectionHelpers.getStaticField(WeatherWidgetProvider.class, "status"));
        assertEquals("", text(R.id.weather_condition));
    }

    @Test
    public void aServerThatDoesNotAnswerShowsTheFailure() throws Exception {
        String port = System.getProperty("http.proxyPort");
        // StubServer listens on the original proxy port, so pointing requests at another port
        // leaves them unanswered; the finally block restores the port for later tests.
        System.setProperty("http.proxyPort", "9");
        try {
            String failed = app.getString(R.string.weather_failed);
            assertEquals(failed, startAndWaitFor(R.id.weather_condition, failed));
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    @Test
    public void aLostConnectionForTheCurrentWeatherShowsTheFailure() {
        WeatherWidgetProvider.setStatus(WeatherWidgetProvider.WeatherStatus.SUCESSED);
        // The view is checked without idling the looper, so onConnectionError must set the failure
        // text at once.
        new CurrentWeatherListener(app).onConnectionError(new IOException("offline"));
        assertEquals(app.getString(R.string.weather_failed), text(R.id.weather_condition));
    }
}
