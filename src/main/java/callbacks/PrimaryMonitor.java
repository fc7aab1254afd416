package callbacks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Follows the screen turning on and off; the listener hears whether it is on.
 */
public class PrimaryMonitor extends BroadcastReceiver {
    public interface SyncCallback {
        void onSyncChanged(boolean synced);
    }

    private static PrimaryMonitor instance;

    private final Context context;
    private SyncCallback listener;
    private boolean started;

    private PrimaryMonitor(Context context) {
        this.context = context.getApplicationContext();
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

    public void start() {
        if (!started) {
            started = true;
            IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            context.registerReceiver(this, filter);
        }
    }

    public void stop() {
        if (started) {
            started = false;
            context.unregisterReceiver(this);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null) {
            listener.onSyncChanged(Intent.ACTION_SCREEN_ON.equals(intent.getAction()));
        }
    }
}
