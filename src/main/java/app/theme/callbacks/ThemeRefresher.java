package app.theme.callbacks;

import android.content.Context;

import app.theme.the.beautiful.forest.hometown.WeatherService;

/**
 * Asks the service to redraw every widget.
 */
public class ThemeRefresher {
    public static void refresh(Context context) {
        WeatherService.requestUpdate(context);
    }
}
