/*
 * Keeps ThemeMainActivity.service in step with the binding. The field holds a proxy while the
 * service is connected and is set to null after a disconnect. Each change is logged when debug
 * mode is on.
 */
package app.theme.callbacks;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.theme.the.beautiful.forest.hometown.ThemeMainActivity;

public class ServiceConnectionListener implements ServiceConnection {
    final ThemeMainActivity activity;

    public ServiceConnectionListener(ThemeMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        if (ThemeMainActivity.isDebug()) {
            Logger.log("ThemeMainActivity", "onServiceDisconnected name  == " + name);
        }
        // Clearing the field lets null checks elsewhere, such as in the service message handler,
        // trigger a reconnect.
        activity.service = null;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        if (ThemeMainActivity.isDebug()) {
            Logger.log("ThemeMainActivity",
                    "onServiceConnected name  == " + name);
        }
        // asInterface wraps the raw binder, so the activity calls the remote service through a
        // typed interface.
        activity.service = RemoteService.BinderProxy.asInterface(service);
    }
}
