package callbacks;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.provider.AlarmClock;

/**
 * Click intents for the widgets.
 */
public class WidgetIntents {
    /**
     * Opens the alarm clock; null when no installed app handles it.
     */
    public static PendingIntent createClickIntent(Context context) {
        Intent intent = new Intent(AlarmClock.ACTION_SHOW_ALARMS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Checked first, so a device without an alarm app gives a widget with no click action.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return null;
        }
        // Immutable, so whoever fires it cannot fill in the intent.
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }
}
