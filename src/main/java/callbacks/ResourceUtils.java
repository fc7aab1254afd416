package callbacks;

import android.content.Context;

/**
 * Looks up resources of this package by name.
 */
public class ResourceUtils {
    public static int getIdentifier(Context context, String type, String name) {
        // 0 when no resource of that type and name exists.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
