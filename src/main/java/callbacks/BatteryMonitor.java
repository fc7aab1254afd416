/*
 * Keeps the battery level as a whole percent and calls one listener when it changes. start, from
 * SystemMonitor, registers for ACTION_BATTERY_CHANGED and hands the sticky intent to onStarted,
 * which seeds the level without notifying. Later broadcasts go to onReceive, which notifies only
 * for a different level. One shared instance serves the whole process.
 */
package callbacks;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Follows ACTION_BATTERY_CHANGED and tells its listener when the level, in percent, changes.
 */
public class BatteryMonitor extends SystemMonitor {
    public interface UpdateCallback {
        void onUpdated(int level);
    }

    private static BatteryMonitor instance;

    private UpdateCallback listener;
    private int batteryLevel;

    private BatteryMonitor(Context context) {
        super(context, Intent.ACTION_BATTERY_CHANGED);
    }

    /**
     * The context is used only on the first call; later calls get the existing monitor whatever
     * context they pass.
     */
    public static synchronized BatteryMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new BatteryMonitor(context);
        }
        return instance;
    }

    public void setListener(UpdateCallback listener) {
        this.listener = listener;
    }

    /**
     * The broadcast is sticky, so registering gives the current state at once.
     */
    @Override
    void onStarted(Intent current) {
        if (current != null) {
            // Seeding here means a later broadcast carrying the same level does not reach the
            // listener.
            batteryLevel = levelOf(current);
        }
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    private static int levelOf(Intent intent) {
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Scales the raw level to a percent by integer division: 76 of 100 gives 76, 38 of 50
        // gives 76, and 1 of 3 gives 33. A missing scale counts as 100 and a missing level as 0.
        return intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / scale;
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
