package app.theme.callbacks;

import app.theme.the.beautiful.forest.hometown.WeatherService;
import callbacks.ReceiverMonitor;

/**
 * Any refresh event leads to a weather update request.
 */
public class RefreshCallbackListener implements ReceiverMonitor.RefreshCallback {
    final WeatherService service;
    public RefreshCallbackListener(WeatherService service) {
        this.service = service;
    }
    @Override
    public void onRefreshed() {
        WeatherService.requestUpdate(service);
    }
}
