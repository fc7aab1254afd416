/*
 * Drives FeedbackActivity's dialogs under Robolectric. open builds the activity through setup and
 * takes the latest dialog it showed. click presses a button in that dialog and returns the next
 * activity started, or null if there was none. The tests check what was started and that the
 * activity finishes; the last one checks the home-launcher lookup against a launcher registered in
 * the shadow package manager.
 */
package app.theme.the.beautiful.forest.hometown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
    private FeedbackActivity activity;
    private Dialog dialog;

    private void open() {
        activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        dialog = ShadowDialog.getLatestDialog();
    }

    /**
     * getNextStartedActivity takes the intent off Robolectric's list, so each click sees only what
     * it started itself.
     */
    private Intent click(int buttonId) {
        dialog.findViewById(buttonId).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void feedbackDialogConfirmSendsAnEmailWithTheDevice() {
        open();
        assertEquals(activity.getString(app.theme.R.string.uninstall_feedback),
                ((TextView) dialog.findViewById(app.theme.R.id.dialog_message)).getText().toString());
        // Confirm must start ACTION_SEND to exactly one address, with the device brand and model
        // in the body, and then finish the activity.
        Intent email = click(app.theme.R.id.dialog_confirm);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("[feedback@mail.example]", Arrays.toString(email.getStringArrayExtra(Intent.EXTRA_EMAIL)));
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains(Build.BRAND + " " + Build.MODEL));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void feedbackDialogCancelOnlyFinishes() {
        open();
        assertNull(click(app.theme.R.id.dialog_cancel));
        assertTrue(activity.isFinishing());
    }

    @Test
    @Config(qualifiers = "zh")
    public void uninstallDialogOpensQqAndWeiboAndCloses() {
        open();
        assertTrue(click(app.theme.R.id.uninstall_qq).getDataString().endsWith("%26k%3Dhometown"));
        assertEquals(activity.getString(app.theme.R.string.intrnal_uninstall_weibo_link),
                click(app.theme.R.id.uninstall_weibo).getDataString());
        assertNull(click(app.theme.R.id.uninstall_close));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void resumingFindsEachHomeLauncher() {
        ComponentName launcher = new ComponentName("com.example.launcher", "Home");
        IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addCategory(Intent.CATEGORY_DEFAULT);
        open();
        // The launcher is added after the activity is open, with the MAIN action and the HOME and
        // DEFAULT categories, and the lookup must still find its package.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(launcher);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(launcher, home);
        assertTrue(FeedbackActivity.getHomePackages().contains("com.example.launcher"));
    }
}
