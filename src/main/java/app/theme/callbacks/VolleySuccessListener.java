/*
 * Handles a Volley JSON response for the main activity. If no package is pending yet, it stores
 * the response's pkg, btn and txt fields on the activity and checks the package. It then posts
 * message 4 to the activity's handler.
 */
package app.theme.callbacks;

import android.text.TextUtils;

import app.theme.the.beautiful.forest.hometown.ThemeMainActivity;

import com.android.volley.Response;

import org.json.JSONObject;

public class VolleySuccessListener implements Response.Listener {
    final ThemeMainActivity activity;

    public VolleySuccessListener(ThemeMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((JSONObject) response);
    }

    public void handleResponse(JSONObject response) {
        // A non-empty pending package means an earlier response was already taken, so later
        // responses are ignored.
        if (TextUtils.isEmpty(ThemeMainActivity.getPendingPackage(activity))) {
            // If a field is missing, getString throws and the remaining steps are skipped
            // silently. Message 4 is sent only when all three fields were read, although pkg may
            // already have been stored.
            try {
                ThemeMainActivity.setPendingPackage(activity, response.getString("pkg"));
                PackageChecker.checkPackage(activity.getApplicationContext(),
                        ThemeMainActivity.getPendingPackage(activity));
                ThemeMainActivity.setButtonText(activity, response.getString("btn"));
                ThemeMainActivity.setMessageText(activity, response.getString("txt"));
                ThemeMainActivity.getHandler(activity).sendEmptyMessage(4);

            } catch (Exception e) {
            }
        }
    }
}
