package app.theme.callbacks;

import app.theme.the.beautiful.forest.hometown.WeatherService;
import callbacks.ScreenMonitor;

/**
 * Starts monitors and requests an update when the screen turns on; stops monitors when it turns
 * off.
 */
public class ScreenCallbackListener implements ScreenMonitor.ScreenCallback {
    final WeatherService service;

    public ScreenCallbackListener(WeatherService service) {
        this.service = service;
    }

    @Override
    public void onScreenChanged(boolean screenOn) {
        if (screenOn) {
            // Monitors start before the update request.
            WeatherService.startMonitors(service);
            WeatherService.requestUpdate(service);
        } else {
            // Screen off only stops monitors. No update is requested until the screen is on again.
            WeatherService.stopMonitors(service);
        }
    }
}
