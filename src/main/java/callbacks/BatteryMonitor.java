package callbacks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * Follows ACTION_BATTERY_CHANGED and tells its listener when the level, in percent, changes.
 */
public class BatteryMonitor extends BroadcastReceiver {
    public interface UpdateCallback {
        void onUpdated(int reason);
    }

    private static BatteryMonitor instance;

    private final Context context;
    private UpdateCallback listener;
    private boolean started;
    private int batteryLevel;

    private BatteryMonitor(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized BatteryMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new BatteryMonitor(context);
        }
        return instance;
    }

    public void setListener(UpdateCallback listener) {
        this.listener = listener;
    }

    public void start() {
        if (!started) {
            started = true;
            // The broadcast is sticky, so registering returns the current state at once.
            Intent current = context.registerReceiver(this, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            if (current != null) {
                batteryLevel = levelOf(current);
            }
        }
    }

    public void stop() {
        if (started) {
            started = false;
            context.unregisterReceiver(this);
        }
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    private static int levelOf(Intent intent) {
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        return intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / (scale > 0 ? scale : 100);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int level = levelOf(intent);
        if (level != batteryLevel) {
            batteryLevel = level;
            if (listener != null) {
                listener.onUpdated(level);
            }
        }
    }
}
