package callbacks;

import android.content.Context;
import android.content.Intent;

/**
 * Follows the screen turning on and off; the listener hears whether it is on.
 */
public class PrimaryMonitor extends SystemMonitor {
    public interface SyncCallback {
        void onSyncChanged(boolean synced);
    }

    private static PrimaryMonitor instance;

    private SyncCallback listener;

    private PrimaryMonitor(Context context) {
        super(context, Intent.ACTION_SCREEN_ON, Intent.ACTION_SCREEN_OFF);
    }

    public static synchronized PrimaryMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new PrimaryMonitor(context);
        }
        return instance;
    }

    public void setListener(SyncCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null) {
            listener.onSyncChanged(Intent.ACTION_SCREEN_ON.equals(intent.getAction()));
        }
    }
}
