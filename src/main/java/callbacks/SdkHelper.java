package callbacks;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics SDK that the application starts. It only notes that it was started
 * and sends nothing anywhere.
 */
public class SdkHelper {
    /**
     * Logs the package name and nothing more; a null context throws here.
     */
    public void init(Context context) {
        Log.i("SdkHelper", "analytics stand-in started for " + context.getPackageName());
    }
}
