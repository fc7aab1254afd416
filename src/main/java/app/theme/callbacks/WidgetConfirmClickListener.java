/*
 * Links the settings activity's confirm button to the app-widget configuration result.
 */
package app.theme.callbacks;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;

import app.theme.the.beautiful.forest.hometown.WeatherSettingsActivity;

/**
 * Confirm button for widget setup: returns a valid widget id as RESULT_OK, reports, then closes.
 */
public class WidgetConfirmClickListener implements View.OnClickListener {
    final WeatherSettingsActivity activity;

    public WidgetConfirmClickListener(WeatherSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // With an invalid id no result is set here. The activity then finishes with any result set
        // earlier, or RESULT_CANCELED by default.
        if (WeatherSettingsActivity.getAppWidgetId(activity) != AppWidgetManager.INVALID_APPWIDGET_ID) {
            activity.setResult(Activity.RESULT_OK,
                    new Intent().putExtra(
                            AppWidgetManager.EXTRA_APPWIDGET_ID,
                            WeatherSettingsActivity.getAppWidgetId(activity)));
        }
        // Reporting and finishing happen on every click, whether or not a result was set.
        ThemeReporter.report(activity.getApplication());
        activity.finish();
    }
}
