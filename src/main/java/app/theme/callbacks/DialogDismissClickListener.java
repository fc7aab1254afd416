/*
 * Click handler that dismisses the given ItemDialog and then finishes the feedback activity, so a
 * single tap closes both the dialog and its screen.
 */
package app.theme.callbacks;

import android.view.View;

import app.theme.the.beautiful.forest.hometown.FeedbackActivity;

public class DialogDismissClickListener implements View.OnClickListener {
    final FeedbackActivity activity;
    final ItemDialog dialog;

    public DialogDismissClickListener(FeedbackActivity activity, ItemDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        activity.finish();
    }
}
