package app.theme.callbacks;

import android.content.Context;
import android.util.Log;

/**
 * Analytics stand-in: it only logs the event and sends nothing anywhere.
 */
public class EventLogger {
    /**
     * Logs at info level as "event: value".
     */
    public static void logEvent(Context context, String event, String value) {
        Log.i("EventLogger", event + ": " + value);
    }
}
