package app.theme.callbacks;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Intents that open theme packages, and the installed check they rest on.
 */
public class ShareIntents {
    private static Context context;

    /**
     * Must run before createIntent, which reads this context.
     */
    public static void init(Context context) {
        ShareIntents.context = context.getApplicationContext();
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // Any exception, not only NameNotFoundException, counts as not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The package's launch intent when it is installed, else its market page with this app as the
     * referrer.
     */
    public static Intent createIntent(String packageName, String appName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            // For app name Forest, the URL ends in "&referrer=utm_source%3DForest".
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName
                    + "&referrer=" + Uri.encode("utm_source=" + appName)));
        }
        // NEW_TASK lets the intent start from a context that is not an activity.
        return intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
