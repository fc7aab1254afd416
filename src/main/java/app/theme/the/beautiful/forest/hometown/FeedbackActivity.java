/*
 * Shows one of two dialogs over an empty layout, chosen by the "internal" string resource: a
 * non-cancelable uninstall dialog with QQ, Weibo and close buttons, or a feedback dialog whose
 * confirm button leads toward an email. The listener objects are handed this activity. The public
 * sendFeedbackEmail, openQq and openWeibo methods start external activities and swallow any launch
 * failure. On each resume the activity notifies ThumbnailLoader and asks it to update every
 * package that answers the home-screen intent, and on pause it notifies the loader again.
 */
package app.theme.the.beautiful.forest.hometown;

import app.theme.callbacks.DialogDismissClickListener;
import app.theme.callbacks.DialogFinishClickListener;
import app.theme.callbacks.ItemDialog;
import app.theme.callbacks.PackageChecker;
import app.theme.callbacks.QqClickListener;
import app.theme.callbacks.SendFeedbackClickListener;
import app.theme.callbacks.ShareIntents;
import app.theme.callbacks.ThumbnailLoader;
import app.theme.callbacks.WeiboClickListener;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;

public class FeedbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(app.theme.R.layout.activity_none);
        String internal = getResources().getString(app.theme.R.string.internal);
        // Only the exact values "true" and "false" lead to a dialog; any other value leaves the
        // activity showing just the empty layout.
        if (internal != null && internal.equals("true")) {
            showUninstallDialog();
        } else if (internal.equals("false")) {
            showFeedbackDialog();
        }
    }

    public void sendFeedbackEmail() {
        Intent data = new Intent(Intent.ACTION_SEND);
        data.putExtra(Intent.EXTRA_SUBJECT, getString(app.theme.R.string.feedback_email_title));
        // A device reporting brand B and model M yields "B M", which is substituted into the email
        // body template.
        String device = Build.BRAND + " " + Build.MODEL;
        data.putExtra(Intent.EXTRA_TEXT, getString(app.theme.R.string.feedback_email_context, device));
        data.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
        data.setType("text/plain");
        // The first package is preferred and the second is the fallback; if neither is installed
        // no package is set, and the system picks any app that handles ACTION_SEND with plain
        // text.
        final String packageName = "com.google.android.gm";
        if (ShareIntents.isPackageInstalled(this, packageName)){
            data.setPackage(packageName);
        } else if (ShareIntents.isPackageInstalled(this, "com.android.email")){
            data.setPackage("com.android.email");
        }
        data.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Any launch failure, such as no app handling the intent, is ignored, so the call then
        // does nothing visible.
        try {
            startActivity(data);
        } catch (Exception e) {

        }
    }

    public void showFeedbackDialog() {
        ItemDialog dialog = new ItemDialog(this);
        // Confirm passes the dialog and this activity to SendFeedbackClickListener; cancel passes
        // them to DialogDismissClickListener.
        dialog.setConfirmButton(app.theme.R.string.feedback_ok, new SendFeedbackClickListener(this, dialog));
        dialog.setCancelButton(app.theme.R.string.btn_cancel,new DialogDismissClickListener(this, dialog));
        dialog.setTitleText(app.theme.R.string.uninstall_title);
        dialog.setMessageText(app.theme.R.string.uninstall_feedback);
        dialog.show();
    }

    public void showUninstallDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        // Not cancelable, so back or an outside tap cannot close it; closing goes through the
        // close button's DialogFinishClickListener.
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        // The content is set after show() so it replaces the layout the alert dialog installs when
        // first shown; the three view lookups below depend on this layout being in place.
        window.setContentView(app.theme.R.layout.activity_uninstall);
        window.findViewById(app.theme.R.id.uninstall_qq).setOnClickListener(new QqClickListener(this));
        window.findViewById(app.theme.R.id.uninstall_weibo).setOnClickListener(new WeiboClickListener(this));
        window.findViewById(app.theme.R.id.uninstall_close).setOnClickListener(new DialogFinishClickListener(this, dialog));
    }

    public boolean openQq(String qq) {
        String prefix = "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D";
        Intent intent = new Intent();
        // The QQ value is appended directly after the fixed prefix with no further encoding, and
        // the intent has no action, so resolution rests on the URI alone.
        intent.setData(Uri.parse(prefix + qq));
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {

        }
        return false;
    }

    public boolean openWeibo() {
        String url = getResources().getString(app.theme.R.string.intrnal_uninstall_weibo_link);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {

        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onActivityPaused in onPause, so the loader sees each resume and pause of
        // this activity.
        ThumbnailLoader.getInstance(getApplicationContext()).onActivityResumed(this);
        updateHomeLaunchers();
    }

    public static void updateHomeLaunchers() {
        final ArrayList<String> packageNames = getHomePackages();
        for (final String packageName : packageNames) {
            updateLauncherPackage(packageName);
        }
    }

    public static ArrayList<String> getHomePackages() {
        final ArrayList<String> packageNames = new ArrayList<String>();
        List<ResolveInfo> activities;
        try {
            // Takes the context from PackageChecker rather than from an activity, which lets these
            // static methods run without an instance; if anything here throws, the list is
            // returned empty and no package is updated.
            final PackageManager pm = PackageChecker.getContext().getPackageManager();
            final Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            activities = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (final ResolveInfo info : activities) {
                // A package with several home activities is added once per activity, so
                // updateHomeLaunchers can update it more than once.
                packageNames.add(info.activityInfo.packageName);
            }
        } catch (Exception e) {

        }
        return packageNames;
    }

    public static void updateLauncherPackage(String packageName){
        ThumbnailLoader.getInstance(PackageChecker.getContext())
                .updatePackage(packageName);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ThumbnailLoader.getInstance(getApplicationContext()).onActivityPaused(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
