/*
 * Receives the "set_automatic_value" broadcast and hands its "value" extra to the settings
 * activity. Intents with any other action are ignored.
 */
package app.theme.callbacks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.theme.the.beautiful.forest.hometown.WeatherSettingsActivity;

public class SetAutomaticValueReceiver extends BroadcastReceiver {
    final WeatherSettingsActivity activity;

    public SetAutomaticValueReceiver(WeatherSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("set_automatic_value".equals(intent.getAction())) {
            // getStringExtra yields null if the sender left out the extra, and that null is passed
            // on unchanged.
            WeatherSettingsActivity.applyAutomaticValue(activity, intent.getStringExtra("value"));
        }
    }
}
