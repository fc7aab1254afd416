/*
 * Runnable that reloads a list fragment's data. If the refresh indicator is showing, it stops the
 * indicator and shows a short toast near the top of the screen.
 */
package app.theme.callbacks;

import android.view.Gravity;
import android.widget.Toast;

import app.theme.R;

class ThemeListRefreshTask implements Runnable {
    final BaseListFragment fragment;

    ThemeListRefreshTask(BaseListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.reloadData();
        if (fragment.refreshLayout.isRefreshing()) {
            fragment.refreshLayout.setRefreshing(false);
            // The indicator is stopped before this check. The toast is skipped if the activity is
            // null or finishing, because the toast needs that activity as its context.
            if (fragment.activity == null || fragment.activity.isFinishing()) {
                return;
            }
            Toast msg = Toast.makeText(fragment.activity,
                    fragment.getString(R.string.loading_new_theme_list),
                    Toast.LENGTH_SHORT);
            msg.setGravity(Gravity.TOP, 0, 250);
            msg.show();
        }
    }
}
