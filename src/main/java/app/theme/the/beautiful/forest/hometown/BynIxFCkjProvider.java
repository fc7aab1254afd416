/*
 * Clock widget provider. A system update request starts WeatherService with an action of this app,
 * and the static update method builds the time and date texts from ClockFormatter and pushes them
 * to every instance of this widget. Enabling and disabling report to WidgetCounter.
 */
package app.theme.the.beautiful.forest.hometown;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import app.theme.callbacks.WidgetCounter;
import callbacks.ClockFormatter;

/**
 * Plain clock widget showing time and date as text. The service draws it.
 */
public class BynIxFCkjProvider extends AppWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // The component is set explicitly, so the intent reaches only WeatherService whatever its
        // action string.
        Intent i = new Intent("app.theme.the.beautiful.forest.hometown.ACTION_TZVCyiQZvOI");
        i.setComponent(new ComponentName(context, WeatherService.class));
        context.startService(i);
    }

    @Override
    public void onEnabled(Context context) {
        // Called when the first instance of this widget is placed; onDisabled is called when the
        // last one is removed.
        WidgetCounter.onWidgetEnabled(context);
    }

    @Override
    public void onDisabled(Context context) {
        WidgetCounter.onWidgetDisabled(context);
    }

    public static void update(Context context) {
        ClockFormatter clock = ClockFormatter.getInstance();
        clock.updateTime();
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_clock);
        // The texts join the formatter's fields as they come, as hour:minute and as weekday month
        // day, year.
        views.setTextViewText(R.id.clock_time, clock.getHour() + ":" + clock.getMinute());
        views.setTextViewText(R.id.clock_date, clock.getWeekday() + " " + clock.getMonth() + " "
                + clock.getDay() + ", " + clock.getYear());
        // Updating by ComponentName gives every placed instance of this widget the same views.
        AppWidgetManager.getInstance(context).updateAppWidget(
                new ComponentName(context, BynIxFCkjProvider.class), views);
    }
}
