/*
 * Holds the latest current weather and forecast in one process-wide object. Nothing is written to
 * storage, so both are null until saved and again after the process restarts.
 */
package app.theme.callbacks;

import android.content.Context;

import com.survivingwithandroid.weather.lib.model.CurrentWeather;
import com.survivingwithandroid.weather.lib.model.WeatherForecast;

/**
 * The last weather fetched, which the weather widget shows.
 */
public class WeatherStore {
    private static WeatherStore instance;

    private CurrentWeather currentWeather;
    private WeatherForecast forecast;

    /**
     * The context is not used; the first call creates the object.
     */
    public static synchronized WeatherStore getInstance(Context context) {
        if (instance == null) {
            instance = new WeatherStore();
        }
        return instance;
    }

    /**
     * Each save replaces the earlier value, and the argument type picks which of the two fields is
     * written.
     */
    public void save(CurrentWeather currentWeather) {
        this.currentWeather = currentWeather;
    }

    public void save(WeatherForecast forecast) {
        this.forecast = forecast;
    }

    public CurrentWeather getCurrentWeather() {
        return currentWeather;
    }

    public WeatherForecast getForecast() {
        return forecast;
    }
}
