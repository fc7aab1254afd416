/*
 * List fragment for themes. It builds a ThemeAdapter over the loaded themes, and when a theme is
 * tapped it clears the theme's new marker and launches the intent built for its package.
 */
package app.theme.callbacks;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import app.theme.R;
import app.theme.fragment.ThemeObj;

public class ThemeListFragment extends BaseListFragment {

    private static final String TAG = ThemeListFragment.class.getSimpleName();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    protected void initAdapter() {
        // With no theme data no adapter is built and any earlier adapter stays. When one is built,
        // paging restarts at 0.
        if (themes != null) {
            Log.d(TAG, "initAdapter:");
            page = 0;
            adapter = new ThemeAdapter(activity, themes, 3, clickListener);
        }
    }

    @Override
    public void onThemeClick(View view, ThemeObj.ThemeData theme) {
        // A new flag of 1 is cleared and the list is redrawn so the marker disappears. Other flag
        // values are left alone.
        if (theme.getNewFlag() == 1) {
            theme.cancelFlag();
            adapter.notifyDataSetChanged();
        }
        Log.d(TAG, "app_name:" + activity.getString(R.string.app_name));
        Intent intent = ShareIntents.createIntent(theme.packageName, activity.getString(R.string.app_name));
        // Any exception from starting the activity, such as no app handling the intent, is
        // swallowed here.
        try {
            startActivity(intent);
        } catch (Exception e) {
            //ignore
        }
        // The thumbnail cache is cleared after every tap, even when the launch failed.
        ThumbnailLoader.getInstance(getAppContext()).clearCache();
    }
}
