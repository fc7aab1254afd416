/*
 * Runnable wrapper that draws one frame of the given wallpaper engine each time it is run.
 */
package app.theme.callbacks;

import app.theme.the.beautiful.forest.hometown.LiveWallpaperService;

public class ServiceTaskRunnable implements Runnable {
    final LiveWallpaperService.WallpaperEngine engine;

    public ServiceTaskRunnable(LiveWallpaperService.WallpaperEngine engine) {
        this.engine = engine;
    }

    @Override
    public void run() {
        LiveWallpaperService.WallpaperEngine.drawFrame(engine);
    }
}
