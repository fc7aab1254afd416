/*
 * Application subclass that, on creation, publishes itself through a static field and sets up an
 * SdkHelper, a Volley request queue, ShareIntents and a cached PackageManager; the static getters
 * return null until onCreate has run.
 */
package app.theme.the.beautiful.forest.hometown;

import callbacks.SdkHelper;
import app.theme.callbacks.ShareIntents;

import android.app.Application;
import android.content.pm.PackageManager;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class lGdBcEFApp extends Application {
    public static lGdBcEFApp instance = null;
    public static PackageManager packageManager = null;
    private SdkHelper sdkHelper = null;
    private static RequestQueue requestQueue;

    public void onCreate() {
        super.onCreate();
        instance = this;
        sdkHelper = new SdkHelper();
        sdkHelper.init(this);
        // Built from the instance assigned above, so that assignment must come first.
        requestQueue = Volley.newRequestQueue(instance);
        ShareIntents.init(this);
        packageManager = instance.getPackageManager();
    }

    public static lGdBcEFApp getInstance() {
        return instance;
    }

    public static RequestQueue getRequestQueue() {
        return requestQueue;
    }
}
