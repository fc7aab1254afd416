package callbacks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Follows the minute tick and changes of time and time zone, and tells its listener of each.
 */
public class ReceiverMonitor extends BroadcastReceiver {
    public interface RefreshCallback {
        void onRefreshed();
    }

    private static ReceiverMonitor instance;

    private final Context context;
    private RefreshCallback listener;
    private boolean started;

    private ReceiverMonitor(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ReceiverMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new ReceiverMonitor(context);
        }
        return instance;
    }

    public void setListener(RefreshCallback listener) {
        this.listener = listener;
    }

    public void start() {
        if (!started) {
            started = true;
            IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
            filter.addAction(Intent.ACTION_TIME_CHANGED);
            filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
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
            listener.onRefreshed();
        }
    }
}
