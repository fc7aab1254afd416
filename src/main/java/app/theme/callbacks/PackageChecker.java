/*
 * Gives the application instance as a context and checks, with a debug log line, whether a package
 * is installed.
 */
package app.theme.callbacks;

import android.content.Context;
import android.util.Log;

import app.theme.the.beautiful.forest.hometown.lGdBcEFApp;

/**
 * The application context, and whether a package is installed.
 */
public class PackageChecker {
    public static Context getContext() {
        return lGdBcEFApp.getInstance();
    }

    public static boolean checkPackage(Context context, String packageName) {
        // False whenever getPackageInfo throws, as it does for a package that isn't installed.
        boolean installed = ShareIntents.isPackageInstalled(context, packageName);
        Log.d("PackageChecker", packageName + " installed: " + installed);
        return installed;
    }
}
