/*
 * Runs the main activity's service retries and its pending-package check on the activity's
 * handler. Message 2 rebinds the service with a bounded number of retries. Message 4, posted after
 * a Volley response, either shows a dialog and starts the cache controller or reconnects the
 * service. Any other message is ignored.
 */
package app.theme.callbacks;

import android.os.Handler;
import android.os.Message;

import app.theme.the.beautiful.forest.hometown.ThemeMainActivity;

public class ServiceMessageHandler extends Handler {
    final ThemeMainActivity activity;

    public ServiceMessageHandler(ThemeMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                if (activity.service == null) {
                    activity.connectService();
                    ThemeMainActivity.incrementRetryCount(activity);
                    // The count is incremented before the check. If it starts at 0, attempts 1 and
                    // 2 each schedule another try one second later, while attempt 3 reaches 3 and
                    // schedules none. Retries also stop as soon as service is non-null.
                    if (ThemeMainActivity.getRetryCount(activity) < 3) {
                        ThemeMainActivity.getHandler(activity).sendEmptyMessageDelayed(2, 1000L);

                    }
                }

                break;
            default:
                break;
            case 4:
                // When the pending package is not installed, the stored message and button texts
                // are shown, "open" is logged with "0" and the cache controller is prepared and
                // then started.
                if (!ShareIntents.isPackageInstalled(activity,
                        ThemeMainActivity.getPendingPackage(activity))) {
                    ThemeMainActivity.getDialogHelper(activity).showDialog(
                            ThemeMainActivity.getMessageText(activity),
                            ThemeMainActivity.getButtonText(activity));
                    EventLogger.logEvent(activity,
                            "open", "0");
                    CacheController.prepare(activity);
                    CacheController.start(activity);

                } else {
                    // When the package is installed, "1" is logged and the service is bound only
                    // if it is not already connected.
                    EventLogger.logEvent(activity,
                            "open", "1");
                    if (activity.service == null) {
                        activity.connectService();
                    }
                }
                break;

        }
    }
}
