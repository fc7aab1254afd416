package callbacks;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Typefaces loaded from the assets, each once by its asset name.
 */
public class FontCache {
    private static final HashMap<String, Typeface> cache = new HashMap<String, Typeface>();

    /**
     * Synchronized because the map is a plain HashMap shared by all callers.
     */
    public static synchronized Typeface getTypeface(Context context, String name) {
        Typeface typeface = cache.get(name);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), name);
                // Only successes are cached, so a missing asset is tried again on every call and
                // null is returned.
                cache.put(name, typeface);
            } catch (RuntimeException e) {
                // A missing asset leaves the default typeface in use.
            }
        }
        return typeface;
    }
}
