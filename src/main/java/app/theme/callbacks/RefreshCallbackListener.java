/*
 * Adapts TimeMonitor's refresh callback to the weather service: each onRefreshed call requests an
 * update from the given WeatherService.
 */
package app.theme.callbacks;

import app.theme.the.beautiful.forest.hometown.WeatherService;
import callbacks.TimeMonitor;

public class RefreshCallbackListener implements TimeMonitor.RefreshCallback {
    final WeatherService service;
    public RefreshCallbackListener(WeatherService service) {
        this.service = service;
    }
    @Override
    public void onRefreshed() {
        WeatherService.requestUpdate(service);
    }
}
