/*
 * Calls one listener, through a single shared monitor, on each minute tick and on any change of
 * time or time zone.
 */
package callbacks;

import android.content.Context;
import android.content.Intent;

/**
 * Follows the minute tick and changes of time and time zone, and tells its listener of each.
 */
public class TimeMonitor extends SystemMonitor {
    public interface RefreshCallback {
        void onRefreshed();
    }

    private static TimeMonitor instance;

    private RefreshCallback listener;

    private TimeMonitor(Context context) {
        super(context, Intent.ACTION_TIME_TICK, Intent.ACTION_TIME_CHANGED, Intent.ACTION_TIMEZONE_CHANGED);
    }

    /**
     * Only the first call's context is used; later calls return the same monitor.
     */
    public static synchronized TimeMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new TimeMonitor(context);
        }
        return instance;
    }

    public void setListener(RefreshCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null) {
            // The listener is not told which of the three actions arrived; with no listener set,
            // the broadcast is dropped.
            listener.onRefreshed();
        }
    }
}
