package app.theme.callbacks;

import app.theme.the.beautiful.forest.hometown.WeatherService;
import callbacks.BatteryMonitor;

/**
 * The level is ignored; every battery level change requests a weather update.
 */
public class UpdateCallbackListener implements BatteryMonitor.UpdateCallback {
    final WeatherService service;
    public UpdateCallbackListener(WeatherService service) {
        this.service = service;
    }
    @Override
    public void onUpdated(int level) {
        WeatherService.requestUpdate(service);
    }
}
