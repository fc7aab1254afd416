/*
 * Shows an alert with the given message and one button; pressing it starts the intent ShareIntents
 * builds for the activity's pending package, with this app's name as referrer.
 */
package app.theme.callbacks;

import android.app.AlertDialog;
import android.content.DialogInterface;

import app.theme.R;
import app.theme.the.beautiful.forest.hometown.ThemeMainActivity;

/**
 * The recommendation dialog: the server's text, and a button that opens the pending package.
 */
public class DialogHelper implements DialogInterface.OnClickListener {
    final ThemeMainActivity activity;

    public DialogHelper(ThemeMainActivity activity) {
        this.activity = activity;
    }

    public void showDialog(String message, String button) {
        new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(button, this).show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The package is read at click time, not when the dialog was shown. createIntent relies on
        // ShareIntents.init having stored a context first.
        activity.startActivity(ShareIntents.createIntent(ThemeMainActivity.getPendingPackage(activity),
                activity.getString(R.string.app_name)));
    }
}
