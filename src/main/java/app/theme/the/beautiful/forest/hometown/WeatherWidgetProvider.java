/*
 * Draws the weather widget from the weather held in WeatherStore, and fetches new weather on one
 * background thread. onUpdate only starts WeatherService. Redrawing goes through buildViews, which
 * reads the store, the static status and the temperature unit. It then goes through pushViews,
 * which sends one RemoteViews to every instance of this provider. update(context, true) redraws at
 * once with what is stored and then queues a city search; fetchWeather queues the
 * current-condition and forecast requests for a city id. Both use the one executor, so queued jobs
 * run one after another in the order they were submitted.
 */
package app.theme.the.beautiful.forest.hometown;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.survivingwithandroid.weather.lib.StandardHttpClient;
import com.survivingwithandroid.weather.lib.WeatherClient;
import com.survivingwithandroid.weather.lib.WeatherConfig;
import com.survivingwithandroid.weather.lib.model.CurrentWeather;
import com.survivingwithandroid.weather.lib.model.DayForecast;
import com.survivingwithandroid.weather.lib.model.WeatherForecast;
import com.survivingwithandroid.weather.lib.provider.openweathermap.OpenweathermapProviderType;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.theme.callbacks.CurrentWeatherListener;
import app.theme.callbacks.ForecastWeatherListener;
import app.theme.callbacks.SettingsStore;
import app.theme.callbacks.WeatherCityListener;
import app.theme.callbacks.WeatherStore;
import app.theme.callbacks.WidgetCounter;

/**
 * Weather widget: city, temperature and condition of the last weather fetched, or a notice when
 * fetching failed. The weather is fetched from OpenWeatherMap through weatherlib on a thread of
 * its own; weatherlib calls the listeners on that thread.
 */
public class WeatherWidgetProvider extends AppWidgetProvider {
    /**
     * Set from outside through setStatus; FAILED makes buildViews show the failure notice instead
     * of the stored weather.
     */
    public enum WeatherStatus {
        SUCESSED, FAILED
    }

    /**
     * One worker thread is shared by every job, so two queued searches or fetches never run at the
     * same time.
     */
    private static final ExecutorService fetcher = Executors.newSingleThreadExecutor();
    /**
     * Stays null until setStatus is first called; buildViews treats null like SUCESSED.
     */
    private static WeatherStatus status;

    /**
     * Ignores appWidgetIds and draws nothing itself; it only asks WeatherService to start.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        WeatherService.requestStart(context);
    }

    /**
     * Counts this widget type in when its first instance is placed; onDisabled counts it out when
     * the last one is removed.
     */
    @Override
    public void onEnabled(Context context) {
        WidgetCounter.onWidgetEnabled(context);
    }

    @Override
    public void onDisabled(Context context) {
        WidgetCounter.onWidgetDisabled(context);
    }

    public static void setStatus(WeatherStatus weatherStatus) {
        status = weatherStatus;
    }

    /**
     * Builds a fresh RemoteViews from the widget_weather layout on each call. FAILED wins over
     * stored weather and sets only the condition text, so city and temperature keep the layout's
     * text. With no failure and no stored weather, the layout comes back untouched.
     */
    public static RemoteViews buildViews(Context context) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_weather);
        CurrentWeather current = WeatherStore.getInstance(context).getCurrentWeather();
        if (status == WeatherStatus.FAILED) {
            views.setTextViewText(R.id.weather_condition, context.getString(R.string.weather_failed));
        } else if (current != null) {
            // Any unit setting other than exactly "F", null included, shows Celsius.
            boolean fahrenheit = "F".equals(SettingsStore.getTempUnit(context.getContentResolver()));
            String condition = current.weather.currentCondition.getDescr();
            WeatherForecast forecast = WeatherStore.getInstance(context).getForecast();
            // Today's low and high come from the first forecast day. For "light rain" with min 3.4
            // and max 11.6 in Celsius, the text becomes "light rain  3°C / 12°C". An absent or
            // empty forecast leaves only the description.
            if (forecast != null && !forecast.getForecast().isEmpty()) {
                DayForecast.ForecastTemp today = forecast.getForecast(0).forecastTemp;
                condition += "  " + degrees(today.min, fahrenheit) + " / " + degrees(today.max, fahrenheit);
            }
            views.setTextViewText(R.id.weather_city, current.weather.location.getCity());
            views.setTextViewText(R.id.weather_temp, degrees(current.weather.temperature.getTemp(), fahrenheit));
            views.setTextViewText(R.id.weather_condition, condition);
        }
        return views;
    }

    /**
     * Weather comes in Celsius; Fahrenheit is worked out from it.
     */
    private static String degrees(float celsius, boolean fahrenheit) {
        // Math.round on a float rounds half up and gives an int. 20°C gives 20*9/5+32 = 68, so
        // "68°F"; 2.5°C gives "3°C", while -2.5°C gives "-2°C".
        return fahrenheit ? Math.round(celsius * 9 / 5 + 32) + "°F" : Math.round(celsius) + "°C";
    }

    /**
     * Addresses the provider by ComponentName, so every placed weather widget gets the same views.
     */
    public static void pushViews(Context context, RemoteViews views) {
        AppWidgetManager.getInstance(context).updateAppWidget(
                new ComponentName(context, WeatherWidgetProvider.class), views);
    }

    public static void update(Context context) {
        pushViews(context, buildViews(context));
    }

    /**
     * Redraws the widget; when forced, also looks up the configured city (a default one until it
     * is set) and fetches its weather.
     */
    public static void update(Context context, boolean force) {
        // Redraws first, so the stored weather shows while the search waits on the worker thread.
        update(context);
        if (force) {
            // The queued job holds the application context rather than the caller's context, which
            // may be an activity.
            final Context app = context.getApplicationContext();
            fetcher.execute(new Runnable() {
                @Override
                public void run() {
                    String city = SettingsStore.getLocation(app.getContentResolver());
                    WeatherCityListener listener = new WeatherCityListener(app);
                    // An empty or null location falls back to the default_city string. Any
                    // exception from building the client or starting the search goes to the same
                    // listener's onConnectionError.
                    try {
                        createClient(app).searchCity(TextUtils.isEmpty(city)
                                ? app.getString(R.string.default_city) : city, listener);
                    } catch (Exception e) {
                        listener.onConnectionError(e);
                    }
                }
            });
        }
    }

    public static void fetchWeather(Context context, final String cityId) {
        final Context app = context.getApplicationContext();
        fetcher.execute(new Runnable() {
            @Override
            public void run() {
                CurrentWeatherListener currentListener = new CurrentWeatherListener(app);
                ForecastWeatherListener forecastListener = new ForecastWeatherListener(app);
                // Both requests use one client, current conditions first. An exception anywhere in
                // the block is reported only to currentListener, including one from the forecast
                // call after the current request went out; forecastListener hears nothing of it.
                try {
                    WeatherClient client = createClient(app);
                    client.getCurrentCondition(cityId, currentListener);
                    client.getForecastWeather(cityId, forecastListener);
                } catch (Exception e) {
                    currentListener.onConnectionError(e);
                }
            }
        });
    }

    /**
     * Builds a new client for each job, with the standard HTTP client, the OpenWeatherMap provider
     * and a default WeatherConfig. build may throw, and both callers catch that.
     */
    private static WeatherClient createClient(Context context) throws Exception {
        return new WeatherClient.ClientBuilder().attach(context)
                .httpClient(StandardHttpClient.class)
                .provider(new OpenweathermapProviderType())
                .config(new WeatherConfig())
                .build();
    }
}
