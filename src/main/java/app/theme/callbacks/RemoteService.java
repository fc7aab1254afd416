package app.theme.callbacks;

import android.os.IBinder;
import android.os.IInterface;

/**
 * What a client holds of the bound weather service.
 */
public interface RemoteService extends IInterface {
    class BinderProxy {
        /**
         * The service's own object when it runs in this process, else null.
         */
        public static RemoteService asInterface(IBinder binder) {
            // Only casts. A binder from another process is not a RemoteService, so it yields null.
            return binder instanceof RemoteService ? (RemoteService) binder : null;
        }
    }
}
