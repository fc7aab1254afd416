package callbacks;

import android.content.res.Resources;

/**
 * Screen sizes from the system display metrics, usable before any context exists.
 */
public class ScreenUtils {
    /**
     * Whole width in pixels for the current orientation, not in dp.
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * Rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, which gives 28 px.
     */
    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
