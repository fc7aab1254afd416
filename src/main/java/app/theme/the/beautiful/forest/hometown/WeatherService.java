/*
 * Long-running started service that drives widget refreshes. Explicit intents carrying one of
 * three actions reach onStartCommand, which updates the matching widget providers, and every
 * command ends with a ThumbnailLoader refresh. While running, the service owns time, battery and
 * screen monitors, each given a listener that holds this service; the monitors start in onCreate
 * and stop in onDestroy.
 */
package app.theme.the.beautiful.forest.hometown;

import callbacks.BatteryMonitor;
import callbacks.ScreenMonitor;
import callbacks.TimeMonitor;
import app.theme.callbacks.RefreshCallbackListener;
import callbacks.ServiceBinder;
import app.theme.callbacks.ShareIntents;
import app.theme.callbacks.ScreenCallbackListener;
import app.theme.callbacks.ThemeRefresher;
import app.theme.callbacks.ThumbnailLoader;
import app.theme.callbacks.UpdateCallbackListener;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class WeatherService extends Service {
    private ServiceBinder binder = new ServiceBinder();

    private ScreenMonitor screenMonitor;
    private TimeMonitor timeMonitor;
    private BatteryMonitor batteryMonitor;


    /**
     * Last battery level read. It stays 0 until a read happens and keeps its old value on commands
     * where the battery monitor is null.
     */
    private int batteryLevel = 0;

    /**
     * These static entry points let outside code call the private start and stop methods of a
     * given service.
     */
    public static void startMonitors(WeatherService service) {
        service.startMonitors();
    }

    public static void stopMonitors(WeatherService service) {
        service.stopMonitors();
    }

    /**
     * The component is set explicitly so only this service receives the action; a null context is
     * ignored.
     */
    public static void requestStart(Context context) {
        if (context!= null) {
            Intent i = new Intent("app.theme.the.beautiful.forest.hometown.ACTION_WfeMVfYJVAG");
            i.setComponent(new ComponentName(context, WeatherService.class));
            context.startService(i);
        }
    }

    public static void requestUpdate(Context context) {
        if (context!= null) {
            Intent i = new Intent("app.theme.the.beautiful.forest.hometown.ACTION_UmgjHHLeWba");
            i.setComponent(new ComponentName(context, WeatherService.class));
            context.startService(i);
        }
    }

    public static void requestStop(Context context) {
        if (context != null) {
            context.stopService(new Intent(context, WeatherService.class));
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        startMonitors();

        screenMonitor = ScreenMonitor.getInstance(this);
        screenMonitor.setListener(new ScreenCallbackListener(this));
        screenMonitor.start();

        ShareIntents.init(this);
    }


    private void startMonitors() {
        // Monitors are created lazily and kept, so a repeated call only restarts them;
        // stopMonitors nulls them, so the next start fetches instances again.
        if (timeMonitor == null) {
            timeMonitor = TimeMonitor.getInstance(this);
            timeMonitor.setListener(new RefreshCallbackListener(this));
        }
        timeMonitor.start();

        if(batteryMonitor == null){
            batteryMonitor = BatteryMonitor.getInstance(getApplication());
            batteryMonitor.setListener(
                    new UpdateCallbackListener(this)
            );
        }
        batteryMonitor.start();
    }

    private void stopMonitors() {
        if (timeMonitor != null) {
            timeMonitor.stop();
            timeMonitor = null;
        }
        if(batteryMonitor != null){
            batteryMonitor.stop();
            batteryMonitor = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = null;
        // With START_STICKY the system recreates a killed service and passes a null intent,
        // leaving the action null, so only the ThumbnailLoader refresh below runs.
        if (intent != null) {
            action = intent.getAction();
        }

        if ("app.theme.the.beautiful.forest.hometown.ACTION_WfeMVfYJVAG".equals(action)) {
            WeatherWidgetProvider.update(this, true);
            ThemeRefresher.refresh(this);
        } else if ("app.theme.the.beautiful.forest.hometown.ACTION_TZVCyiQZvOI".equals(action)) {
             BynIxFCkjProvider.update(this);
        }else if ("app.theme.the.beautiful.forest.hometown.ACTION_UmgjHHLeWba".equals(action)) {

            // The level is read before the providers update, so IpEwJfProvider draws the current
            // value.
            if(batteryMonitor!=null)
                batteryLevel = batteryMonitor.getBatteryLevel();
            BynIxFCkjProvider.update(this);
            WeatherWidgetProvider.update(this);
            IpEwJfProvider.updateBattery(this,batteryLevel);

        }

       ThumbnailLoader.getInstance(getApplicationContext()).refresh();

        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();


        stopMonitors();

        // The screen monitor is stopped separately because stopMonitors does not touch it.
        if (screenMonitor != null) {
          screenMonitor.stop();
          screenMonitor = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
