/*
 * Counts enabled widgets in a static field shared across callers and asks WeatherService to stop
 * once the count reaches zero.
 */
package app.theme.callbacks;

import android.content.Context;
import android.util.Log;

import app.theme.the.beautiful.forest.hometown.WeatherService;

public class WidgetCounter {
    private static int widgetCount = 0;

    public static void onWidgetEnabled(Context context) {
        widgetCount++;
        Log.i("WeatherService", "onWidgetEnabled count: " + widgetCount);
    }

    public static void onWidgetDisabled(Context context) {
        widgetCount--;
        Log.i("WeatherService", "onWidgetDisabled count: " + widgetCount);
        // Negative counts are reset to 0. For example, a disable at count 0 goes to -1, is reset
        // to 0 and still sends a stop request.
        if (widgetCount <= 0) {
            widgetCount = 0;
            WeatherService.requestStop(context);
        }
    }
}
