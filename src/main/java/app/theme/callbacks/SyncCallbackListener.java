package app.theme.callbacks;

import app.theme.the.beautiful.forest.hometown.WeatherService;
import callbacks.PrimaryMonitor;

/**
 * Starts monitors and requests an update on sync; stops monitors on loss.
 */
public class SyncCallbackListener implements PrimaryMonitor.SyncCallback {
    final WeatherService service;

    public SyncCallbackListener(WeatherService service) {
        this.service = service;
    }

    @Override
    public void onSyncChanged(boolean synced) {
        if (synced) {
            // Monitors start before the update request.
            WeatherService.startMonitors(service);
            WeatherService.requestUpdate(service);
        } else {
            WeatherService.stopMonitors(service);
        }
    }
}
