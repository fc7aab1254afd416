/*
 * Shows theme thumbnails by package name and keeps fetched bitmaps in memory for later displays. A
 * cache miss puts the view into a waiting map and calls refresh, which, unless loading is paused,
 * queues one Volley image request per waiting entry and empties the map. Each response stores the
 * bitmap and sets it on its view. The activity pause and resume hooks toggle the paused flag, and
 * resuming flushes whatever queued up in the meantime.
 */
package app.theme.callbacks;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;

import java.util.HashMap;
import java.util.Map;

import app.theme.R;
import app.theme.the.beautiful.forest.hometown.lGdBcEFApp;

/**
 * Theme thumbnails from the catalogue server, cached by package. While loading is paused, the
 * requests wait and are fetched on resume or refresh.
 */
public class ThumbnailLoader {
    /**
     * One loader for the process, created on the first getInstance call.
     */
    private static ThumbnailLoader instance;

    private final Context context;
    private final HashMap<String, Bitmap> cache = new HashMap<String, Bitmap>();
    /**
     * Requests held back while paused, keyed by package: a second view for the same package
     * replaces the first, which then gets no bitmap from this queue.
     */
    private final HashMap<String, ImageView> waiting = new HashMap<String, ImageView>();
    private boolean paused;

    private ThumbnailLoader(Context context) {
        // Keeps the application context, so the singleton does not hold on to the activity passed
        // in.
        this.context = context.getApplicationContext();
    }

    public static synchronized ThumbnailLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ThumbnailLoader(context);
        }
        return instance;
    }

    /**
     * Shows the package's thumbnail in the view, fetching it when it is not cached.
     */
    public void display(String packageName, ImageView view) {
        Bitmap bitmap = cache.get(packageName);
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        } else {
            waiting.put(packageName, view);
            refresh();
        }
    }

    public void refresh() {
        if (paused) {
            // Entries stay queued until resumeLoading calls refresh again.
            return;
        }
        for (Map.Entry<String, ImageView> entry : waiting.entrySet()) {
            fetch(entry.getKey(), entry.getValue());
        }
        // Emptied after the loop so a later refresh does not fetch the same entries again.
        waiting.clear();
    }

    private void fetch(final String packageName, final ImageView view) {
        // For package com.example.theme the address is the catalogue URL plus
        // thumb/com.example.theme.png.
        String url = context.getString(R.string.catalogue_url) + "thumb/" + packageName + ".png";
        // A max width and height of 0 ask Volley for the image at full size; the listener runs on
        // the main thread, so it may touch the view.
        lGdBcEFApp.getRequestQueue().add(new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                cache.put(packageName, bitmap);
                view.setImageBitmap(bitmap);
            }
        }, 0, 0, Bitmap.Config.ARGB_8888, null));
    }

    public boolean isPaused() {
        return paused;
    }

    public void pauseLoading() {
        paused = true;
    }

    public void resumeLoading() {
        paused = false;
        refresh();
    }

    /**
     * After this, every display fetches its thumbnail again.
     */
    public void clearCache() {
        cache.clear();
    }

    /**
     * Drops the package's cached thumbnail, so the next display fetches it again.
     */
    public void updatePackage(String packageName) {
        cache.remove(packageName);
    }

    public void onActivityResumed(Activity activity) {
        resumeLoading();
    }

    public void onActivityPaused(Activity activity) {
        pauseLoading();
    }
}
