/*
 * Turns the outcome of a forecast request into a widget refresh. A retrieved forecast is saved to
 * the WeatherStore and the status is marked succeeded. A weather or connection error only marks
 * the status failed. Every path rebuilds the widget views and pushes them.
 */
package app.theme.callbacks;

import android.content.Context;
import android.widget.RemoteViews;

import app.theme.the.beautiful.forest.hometown.WeatherWidgetProvider;

import com.survivingwithandroid.weather.lib.WeatherClient;
import com.survivingwithandroid.weather.lib.exception.WeatherLibException;
import com.survivingwithandroid.weather.lib.model.WeatherForecast;

public final class ForecastWeatherListener implements WeatherClient.ForecastWeatherEventListener {

    final Context context;

    public ForecastWeatherListener(Context context){
        this.context = context;
    }

    @Override
    public void onWeatherRetrieved(WeatherForecast weatherForecast) {
        // The forecast is stored before the status changes and before the views are rebuilt, so
        // the new views are built after the forecast is saved.
        WeatherStore.getInstance(context).save(weatherForecast);
        WeatherWidgetProvider.setStatus(WeatherWidgetProvider.WeatherStatus.SUCESSED);
        RemoteViews views = WeatherWidgetProvider.buildViews(context);
        // No null check is made on the built views before they are pushed.
        WeatherWidgetProvider.pushViews(context,views);
    }

    @Override
    public void onWeatherError(WeatherLibException e) {
        // On failure the store is left untouched, so the previously saved forecast remains.
        WeatherWidgetProvider.setStatus(WeatherWidgetProvider.WeatherStatus.FAILED);
        RemoteViews views = WeatherWidgetProvider.buildViews(context);
        WeatherWidgetProvider.pushViews(context,views);
    }

    @Override
    public void onConnectionError(Throwable throwable) {
        WeatherWidgetProvider.setStatus(WeatherWidgetProvider.WeatherStatus.FAILED);
        RemoteViews views = WeatherWidgetProvider.buildViews(context);
        WeatherWidgetProvider.pushViews(context,views);
    }
}
