package stubs;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Stand-in for the system's wallpaper host under Robolectric: an engine draws into a bitmap the
 * size of the screen, which is kept with the count of frames posted.
 */
@Implements(WallpaperService.Engine.class)
public class WallpaperHostShadow {
    public static Bitmap frame;
    public static int framesPosted;

    private final SurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
        @Override
        public Canvas lockCanvas() {
            DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
            frame = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
            return new Canvas(frame);
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            // Posting only counts the frame; nothing reaches a screen.
            framesPosted++;
        }
    };

    @Implementation
    protected SurfaceHolder getSurfaceHolder() {
        return holder;
    }
}
