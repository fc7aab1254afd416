/*
 * Click handler that dismisses the dialog, asks the activity to send the feedback email and then
 * finishes the activity, in that order.
 */
package app.theme.callbacks;

import android.view.View;

import app.theme.the.beautiful.forest.hometown.FeedbackActivity;

public class SendFeedbackClickListener implements View.OnClickListener {
    final FeedbackActivity activity;
    final ItemDialog dialog;

    public SendFeedbackClickListener(FeedbackActivity activity, ItemDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        activity.sendFeedbackEmail();
        activity.finish();
    }
}
