/*
 * Saves the file for the activity's pending package into the app cache directory as <package>.apk,
 * fetched from the catalogue server. prepare deletes any earlier copy, and start queues a Volley
 * GET whose raw body is written to that file. Both derive the path from the same pending package,
 * so it must not change between the two calls.
 */
package app.theme.callbacks;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.theme.R;
import app.theme.the.beautiful.forest.hometown.ThemeMainActivity;
import app.theme.the.beautiful.forest.hometown.lGdBcEFApp;

/**
 * Downloads the pending package's file into the app's cache dir.
 */
public class CacheController {
    public static void prepare(ThemeMainActivity activity) {
        // Drops what an earlier, maybe cut-off download left.
        file(activity).delete();
    }

    public static void start(ThemeMainActivity activity) {
        final File file = file(activity);
        // For a pending package com.example.theme the request goes to the catalogue address plus
        // file/com.example.theme.apk.
        String url = activity.getString(R.string.catalogue_url) + "file/" + file.getName();
        lGdBcEFApp.getRequestQueue().add(new Request<File>(Request.Method.GET, url, null) {
            @Override
            protected Response<File> parseNetworkResponse(NetworkResponse response) {
                // Runs on Volley's network thread, so the write stays off the main thread.
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    out.write(response.data);
                    out.close();
                    // Passing a null cache entry keeps Volley from storing the file body in its
                    // own cache.
                    return Response.success(file, null);
                } catch (IOException e) {
                    // A write failure becomes a Volley error, so the request ends without
                    // delivering a file.
                    return Response.error(new VolleyError(e));
                }
            }

            @Override
            protected void deliverResponse(File cached) {
            }
        });
    }

    private static File file(ThemeMainActivity activity) {
        return new File(activity.getCacheDir(), ThemeMainActivity.getPendingPackage(activity) + ".apk");
    }
}
