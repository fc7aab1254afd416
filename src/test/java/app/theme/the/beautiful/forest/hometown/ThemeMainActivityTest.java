/*
 * Exercises ThemeMainActivity under Robolectric against StubServer: its three pager pages, binding
 * to WeatherService, the recommendation dialog, the theme lists and thumbnail pausing. The stub
 * server starts before each test, and the shared request queue stops after it. Network answers
 * arrive on Volley's threads, so settle and the idle calls move the results onto the main looper
 * before anything is asserted. open, showList, provideService and startedPage are the steps most
 * tests share.
 */
package app.theme.the.beautiful.forest.hometown;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.VolleyError;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.Map;
import java.util.Set;

import app.theme.callbacks.FragmentFactory;
import app.theme.callbacks.ThumbnailLoader;
import app.theme.callbacks.VolleyErrorListener;
import app.theme.callbacks.VolleySuccessListener;
import app.theme.fragment.ThemeObj;
import callbacks.ServiceBinder;
import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ThemeMainActivityTest {
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        StubServer.start();
    }

    @After
    public void stopRequests() {
        // Stopping the queue keeps one test's requests from answering into the next.
        lGdBcEFApp.getRequestQueue().stop();
    }

    // Runs the main looper until no catalogue request is left, for at most 10 s.
    static void settle() throws InterruptedException {
        // mCurrentRequests is Volley's private set of requests still in flight, and the loop reads
        // the same live set on each pass. At least three passes (300 ms) always run, so requests
        // queued just after opening are not missed.
        Set<?> requests = ReflectionHelpers.getField(lGdBcEFApp.getRequestQueue(), "mCurrentRequests");
        for (int i = 0; i < 100 && (i < 3 || !requests.isEmpty()); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static ThemeMainActivity open() {
        return Robolectric.buildActivity(ThemeMainActivity.class).setup().get();
    }

    /**
     * Fragments are taken by page index, relying on getFragments listing them in page order, as
     * the first test checks.
     */
    ListView showList(int page) throws Exception {
        ThemeMainActivity activity = open();
        ((ViewPager) activity.findViewById(R.id.main_pager)).setCurrentItem(page, false);
        settle();
        return (ListView) activity.getSupportFragmentManager().getFragments().get(page).getView()
                .findViewById(android.R.id.list);
    }

    /**
     * Any bindService to WeatherService then connects and receives a ServiceBinder.
     */
    void provideService() {
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WeatherService.class),
                new ServiceBinder());
    }

    /**
     * Idles first so a start posted to the main looper has happened. If nothing was started,
     * getNextStartedActivity returns null and getDataString throws.
     */
    String startedPage() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity().getDataString();
    }

    @Test
    public void opensOnThreePagesWithTheServiceBound() {
        provideService();
        ThemeMainActivity activity = open();
        assertEquals("[ThemeListFragment, PreviewFragment, PagedFragment]",
                activity.getSupportFragmentManager().getFragments().toString().replaceAll("\\{[^}]*\\}", ""));
        assertNotNull(activity.service);
    }

    @Test
    public void recommendationShowsItsDialogUnlessInstalled() throws Exception {
        ThemeMainActivity activity = open();
        settle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Try the Quiet Lake theme, new this week", shadowOf(dialog).getMessage());
        Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Get it", button.getText());
        assertEquals("open: 0", ShadowLog.getLogsForTag("EventLogger").get(0).msg);
        // The recommended package's apk must already be saved in the cache directory before the
        // button is pressed.
        assertTrue(new File(activity.getCacheDir(), "app.theme.the.quiet.lake.apk").length() > 0);
        button.performClick();
        assertTrue(startedPage().startsWith("market://details?id=app.theme.the.quiet.lake"));

        PackageInfo info = new PackageInfo();
        info.packageName = "app.theme.the.quiet.lake";
        // Once the package is installed, a new open still logs the next open count but shows no
        // new dialog, so the latest dialog is still the first one.
        shadowOf(app.getPackageManager()).installPackage(info);
        provideService();
        activity = open();
        settle();
        assertEquals("open: 1", ShadowLog.getLogsForTag("EventLogger").get(1).msg);
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertNotNull(activity.service);
    }

    @Test
    public void themeListOpensATappedThemeAndReloadsOnPull() throws Exception {
        ListView list = showList(0);
        assertEquals(2, list.getCount());
        // Rows of the list hold cells, so the first cell is the first child of the first row.
        View cell = ((ViewGroup) list.getChildAt(0)).getChildAt(0);
        assertNotNull(((ImageView) cell.findViewById(R.id.theme_thumb)).getDrawable());
        cell.performClick();
        // Tapping clears the theme's new flag to 0 and empties the ThumbnailLoader cache, and the
        // store page opens.
        assertEquals(0, ((ThemeObj.ThemeData) cell.getTag()).getNewFlag());
        assertTrue(((Map<?, ?>) ReflectionHelpers.getField(ThumbnailLoader.getInstance(app), "cache")).isEmpty());
        assertTrue(startedPage().startsWith("market://details?id=app.theme.the.quiet.lake"));

        View layout = (View) list.getParent();
        // A drag on the list's parent from y=10 to y=600 over 50 ms is the pull that asks for a
        // new theme list.
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 100, 600, 0));
        settle();
        assertEquals("Loading new theme list", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reachingTheEndLoadsTheNextPage() throws Exception {
        // The first page's two rows fit on the screen, so its end is in view at once.
        assertEquals(3, showList(2).getCount());
    }

    @Test
    public void previewPagePausesThumbnailsAndSecondListResumesThem() {
        ViewPager pager = (ViewPager) open().findViewById(R.id.main_pager);
        pager.setCurrentItem(1, false);
        // Showing the preview page pauses thumbnail loading, and the second list page resumes it.
        assertTrue(ThumbnailLoader.getInstance(app).isPaused());
        pager.setCurrentItem(2, false);
        assertFalse(ThumbnailLoader.getInstance(app).isPaused());
    }

    @Test(expected = IllegalArgumentException.class)
    public void unknownPostIdThrows() {
        FragmentFactory.create(103);
    }

    @Test
    public void withoutServiceBindsThreeTimesASecondApart() {
        // Without provideService the bind never connects. Counting bound connections once a second
        // gives 1, 2, 3, 3: the first bind at open, two retries a second apart, then no more.
        open();
        int[] binds = new int[4];
        for (int i = 0; i < 4; i++) {
            binds[i] = shadowOf(app).getBoundServiceConnections().size();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertArrayEquals(new int[] {1, 2, 3, 3}, binds);
    }

    @Test
    public void onlyTheFirstCompleteRecommendationCounts() throws Exception {
        // Stopped so the activity's own request cannot show a dialog during this test.
        lGdBcEFApp.getRequestQueue().stop();
        ThemeMainActivity activity = open();
        // A response without pkg, followed by an error response, must leave no dialog and log
        // nothing.
        new VolleySuccessListener(activity).onResponse(new JSONObject("{\"btn\":\"B\",\"txt\":\"No package\"}"));
        new VolleyErrorListener(activity).onErrorResponse(new VolleyError());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowLog.getLogsForTag("EventLogger").isEmpty());
        // Of two complete responses the first wins; had the second shown a dialog, that dialog
        // would be the latest.
        new VolleySuccessListener(activity).onResponse(new JSONObject("{\"pkg\":\"a.b\",\"btn\":\"B\",\"txt\":\"First\"}"));
        new VolleySuccessListener(activity).onResponse(new JSONObject("{\"pkg\":\"c.d\",\"btn\":\"B\",\"txt\":\"Next\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("First", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
    }
}
