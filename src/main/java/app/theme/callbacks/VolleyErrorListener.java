/*
 * Volley error callback for the main activity. It only logs that an error response arrived;
 * neither the error nor the activity is used.
 */
package app.theme.callbacks;

import app.theme.the.beautiful.forest.hometown.ThemeMainActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class VolleyErrorListener implements Response.ErrorListener {
    final ThemeMainActivity activity;

    public VolleyErrorListener(ThemeMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.log("xlb", "onErrorResponse:");
    }
}
