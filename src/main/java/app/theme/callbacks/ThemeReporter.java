package app.theme.callbacks;

import android.app.Application;
import android.util.Log;

/**
 * Analytics stand-in: it only logs the report and sends nothing.
 */
public class ThemeReporter {
    public static void report(Application application) {
        Log.i("ThemeReporter", "report from " + application.getPackageName());
    }
}
