/*
 * Turns the outcome of a current-weather request into a widget refresh. On success it marks the
 * status succeeded and stores the weather. On a weather or connection error it marks the status
 * failed. Each path then rebuilds the widget views and pushes them to the widget.
 */
package app.theme.callbacks;

import android.content.Context;
import android.widget.RemoteViews;

import app.theme.the.beautiful.forest.hometown.WeatherWidgetProvider;

import com.survivingwithandroid.weather.lib.WeatherClient;
import com.survivingwithandroid.weather.lib.exception.WeatherLibException;
import com.survivingwithandroid.weather.lib.model.CurrentWeather;

public final class CurrentWeatherListener implements WeatherClient.WeatherEventListener{

    final Context context;

    public CurrentWeatherListener(Context context) {
        this.context = context;
    }

    @Override
    public void onWeatherRetrieved(CurrentWeather currentWeather) {
        // Status and stored weather are both updated before buildViews runs, so the views are
        // built after the new data is in place.
        WeatherWidgetProvider.setStatus(WeatherWidgetProvider.WeatherStatus.SUCESSED);
        WeatherStore.getInstance(context).save(currentWeather);
        RemoteViews views = WeatherWidgetProvider.buildViews(context);
        // Only this success path checks for null views; the two error paths push whatever
        // buildViews returns.
        if (views != null) {
            WeatherWidgetProvider.pushViews(context, views);
        }
    }

    @Override
    public void onWeatherError(WeatherLibException e) {
        // Nothing is written to the WeatherStore on failure, so it keeps the last weather it
        // saved.
        WeatherWidgetProvider.setStatus(WeatherWidgetProvider.WeatherStatus.FAILED);
        RemoteViews views = WeatherWidgetProvider.buildViews(context);
        WeatherWidgetProvider.pushViews(context, views);
    }

    @Override
    public void onConnectionError(Throwable throwable) {
        WeatherWidgetProvider.setStatus(WeatherWidgetProvider.WeatherStatus.FAILED);
        RemoteViews views = WeatherWidgetProvider.buildViews(context);
        WeatherWidgetProvider.pushViews(context, views);
    }
}
