package app.theme.callbacks;

import android.util.Log;

/**
 * Debug log lines under a tag.
 */
public class Logger {
    /**
     * Writes at debug level under the caller's tag.
     */
    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
