/*
 * On click, asks the feedback activity to open Weibo; the clicked view is not used.
 */
package app.theme.callbacks;

import android.view.View;

import app.theme.the.beautiful.forest.hometown.FeedbackActivity;

public class WeiboClickListener implements View.OnClickListener {
    final FeedbackActivity activity;

    public WeiboClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openWeibo();
    }
}
