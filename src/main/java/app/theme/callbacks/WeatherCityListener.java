/*
 * Handles a city search for the weather widget. The first city found is used to fetch weather, and
 * an empty result just redraws the widget. A weather or connection error marks the status failed
 * and redraws the widget.
 */
package app.theme.callbacks;

import android.content.Context;
import android.widget.RemoteViews;

import app.theme.the.beautiful.forest.hometown.WeatherWidgetProvider;

import com.survivingwithandroid.weather.lib.WeatherClient;
import com.survivingwithandroid.weather.lib.exception.WeatherLibException;
import com.survivingwithandroid.weather.lib.model.City;

import java.util.List;

public final class WeatherCityListener implements WeatherClient.CityEventListener {

    final Context context;

    public WeatherCityListener(Context context) {
        this.context = context;
    }

    @Override
    public void onCityListRetrieved(List<City> cities) {
        // Status is marked succeeded before the list is checked, so an empty or null result still
        // counts as a success.
        WeatherWidgetProvider.setStatus(WeatherWidgetProvider.WeatherStatus.SUCESSED);
        if (cities != null && cities.size() > 0) {
            // Only the first city's id is used; with three matches the other two are ignored. This
            // branch does not build or push views.
            WeatherWidgetProvider.fetchWeather(context, cities.get(0).getId());
        } else {
            RemoteViews views = WeatherWidgetProvider.buildViews(context);
            WeatherWidgetProvider.pushViews(context, views);
        }
    }

    @Override
    public void onWeatherError(WeatherLibException error) {
        // Both error callbacks leave the stored data unchanged and only change the status before
        // redrawing.
        WeatherWidgetProvider.setStatus(WeatherWidgetProvider.WeatherStatus.FAILED);
        RemoteViews views = WeatherWidgetProvider.buildViews(context);
        WeatherWidgetProvider.pushViews(context, views);
    }

    @Override
    public void onConnectionError(Throwable error) {
        WeatherWidgetProvider.setStatus(WeatherWidgetProvider.WeatherStatus.FAILED);
        RemoteViews views = WeatherWidgetProvider.buildViews(context);
        WeatherWidgetProvider.pushViews(context, views);
    }

}
