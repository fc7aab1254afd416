package callbacks;

import android.os.Binder;
import android.os.IBinder;

import app.theme.callbacks.RemoteService;

/**
 * The weather service's binder; a client in this process gets it back as its RemoteService.
 */
public class ServiceBinder extends Binder implements RemoteService {
    @Override
    public IBinder asBinder() {
        // The binder is its own interface object, so a caller in this process needs no proxy.
        return this;
    }
}
