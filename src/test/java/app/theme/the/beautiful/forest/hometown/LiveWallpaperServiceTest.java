/*
 * Checks that the live wallpaper engine draws exactly one frame when it becomes visible and none
 * when it is hidden. The frame count and bitmap are read from WallpaperHostShadow, and native
 * graphics mode gives real pixels to read.
 */
package app.theme.the.beautiful.forest.hometown;

import static org.junit.Assert.assertEquals;

import android.service.wallpaper.WallpaperService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubs.WallpaperHostShadow;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveWallpaperServiceTest {
    @Test
    public void becomingVisibleDrawsTheWallpaperOnce() {
        WallpaperService.Engine engine = Robolectric.buildService(LiveWallpaperService.class).create().get().onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        // Reset after onCreate, so only frames caused by the visibility change are counted.
        WallpaperHostShadow.framesPosted = 0;
        engine.onVisibilityChanged(true);
        assertEquals(1, WallpaperHostShadow.framesPosted);
        // The placeholder wallpaper is plain dark green; the frame starts transparent.
        assertEquals(0xFF355E3B, WallpaperHostShadow.frame.getPixel(540, 960));
        engine.onVisibilityChanged(false);
        assertEquals(1, WallpaperHostShadow.framesPosted);
    }
}
