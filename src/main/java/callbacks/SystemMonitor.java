package callbacks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * A receiver of system broadcasts that is registered on start and unregistered on stop.
 */
abstract class SystemMonitor extends BroadcastReceiver {
    private final Context context;
    private final IntentFilter filter;
    private boolean started;

    SystemMonitor(Context context, String... actions) {
        // Holds the application context, so a monitor kept in a static does not keep an activity
        // alive.
        this.context = context.getApplicationContext();
        filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
    }

    public void start() {
        // Keeps start and stop paired: it avoids a second registration, and unregistering a
        // receiver that is not registered throws.
        if (!started) {
            started = true;
            onStarted(context.registerReceiver(this, filter));
        }
    }

    public void stop() {
        if (started) {
            // Cleared before unregistering, so a later start registers again.
            started = false;
            context.unregisterReceiver(this);
        }
    }

    /**
     * Gets the last sticky broadcast that matches, or null.
     */
    void onStarted(Intent current) {
    }
}
