/*
 * Live wallpaper whose engine draws one bitmap, the drawable looked up by the name "wallpaper", at
 * the surface's top-left corner without scaling. A frame is drawn each time the wallpaper becomes
 * visible and is not repeated afterwards. Any pending drawRunnable is removed when the engine is
 * hidden, destroyed or done drawing.
 */
package app.theme.the.beautiful.forest.hometown;

import callbacks.ResourceUtils;
import app.theme.callbacks.ServiceTaskRunnable;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

public class LiveWallpaperService extends WallpaperService {


    @Override
    public Engine onCreateEngine() {

        return new WallpaperEngine();
    }

    public class WallpaperEngine extends Engine {

        Handler handler = new Handler();
        /**
         * Decoded when the engine is constructed; if this yields null, drawFrame tries decoding
         * again on each draw.
         */
        Bitmap wallpaperBitmap = BitmapFactory.decodeResource(
                LiveWallpaperService.this.getApplicationContext().getResources(),ResourceUtils.getIdentifier(LiveWallpaperService.this.getApplicationContext(), "drawable", "wallpaper"));

        private boolean visible;
        private final Runnable drawRunnable = new ServiceTaskRunnable(this);

        private Paint paint = new Paint();

        /**
         * Gives outside code a static way into the private drawFrame of a given engine.
         */
        public static void drawFrame(WallpaperEngine engine) {
            engine.drawFrame();
        }

        public WallpaperEngine() {
            super();
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            paint.setColor(Color.WHITE);
            paint.setAntiAlias(true);
            paint.setStrokeWidth(2);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStyle(Paint.Style.STROKE);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Drops any queued draw before the bitmap is recycled.
            handler.removeCallbacks(drawRunnable);
            if (wallpaperBitmap != null && !wallpaperBitmap.isRecycled()) {
                wallpaperBitmap.recycle();
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            if (visible) {
                drawFrame();
            } else {
                handler.removeCallbacks(drawRunnable);
            }
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep,
                                     float yOffsetStep, int xPixelOffset, int yPixelOffset) {
        }

        private void drawFrame() {

            final SurfaceHolder holder = getSurfaceHolder();
            Canvas c = null;

            try {
                // lockCanvas can return null while the surface is not ready, and the frame is then
                // skipped.
                c = holder.lockCanvas();

                if (c != null) {
                    c.save();

                    if (wallpaperBitmap == null)
                        wallpaperBitmap = BitmapFactory
                                .decodeResource(
                                        LiveWallpaperService.this.getApplicationContext()
                                                .getResources(),
                                        ResourceUtils.getIdentifier(LiveWallpaperService.this.getApplicationContext(), "drawable", "wallpaper"));
                    if (wallpaperBitmap != null)
                        c.drawBitmap(wallpaperBitmap, 0f, 0f, paint);
                    c.restore();
                }

            } finally {
                // Posting in finally, and only a canvas that was actually locked, releases the
                // surface even if drawing throws.
                if (c != null)
                    holder.unlockCanvasAndPost(c);
            }
            // Clears any queued draw, so exactly one frame follows each call.
            handler.removeCallbacks(drawRunnable);
        }

    }
}
