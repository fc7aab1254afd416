/*
 * Click handler for a platform AlertDialog: a tap dismisses the dialog first and then finishes the
 * feedback activity that showed it.
 */
package app.theme.callbacks;

import android.app.AlertDialog;
import android.view.View;

import app.theme.the.beautiful.forest.hometown.FeedbackActivity;

public class DialogFinishClickListener implements View.OnClickListener {
    final FeedbackActivity activity;
    final AlertDialog dialog;

    public DialogFinishClickListener(FeedbackActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        activity.finish();
    }
}
