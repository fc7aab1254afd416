/*
 * On click, reads the key string from resources and passes it to the feedback activity's openQq.
 */
package app.theme.callbacks;

import android.view.View;

import app.theme.R;
import app.theme.the.beautiful.forest.hometown.FeedbackActivity;

public class QqClickListener implements View.OnClickListener {
    final FeedbackActivity activity;
    public QqClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        String key = activity.getResources().getString(
                R.string.intrnal_uninstall_QQ_q_key);
        activity.openQq(key);
    }
}
