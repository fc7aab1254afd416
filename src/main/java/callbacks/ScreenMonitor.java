/*
 * Reports screen-on and screen-off broadcasts to one listener as a boolean, through a single
 * shared monitor that SystemMonitor registers and unregisters.
 */
package callbacks;

import android.content.Context;
import android.content.Intent;

/**
 * Follows the screen turning on and off; the listener hears whether it is on.
 */
public class ScreenMonitor extends SystemMonitor {
    public interface ScreenCallback {
        void onScreenChanged(boolean screenOn);
    }

    private static ScreenMonitor instance;

    private ScreenCallback listener;

    private ScreenMonitor(Context context) {
        super(context, Intent.ACTION_SCREEN_ON, Intent.ACTION_SCREEN_OFF);
    }

    /**
     * Only the first call's context is used; later calls return the same monitor.
     */
    public static synchronized ScreenMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new ScreenMonitor(context);
        }
        return instance;
    }

    public void setListener(ScreenCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null) {
            // Only ACTION_SCREEN_ON gives true, so the other registered action, ACTION_SCREEN_OFF,
            // gives false. With no listener set, the broadcast is dropped.
            listener.onScreenChanged(Intent.ACTION_SCREEN_ON.equals(intent.getAction()));
        }
    }
}
