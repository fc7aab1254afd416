/*
 * Main screen with a three-page pager: theme lists from FragmentFactory for ids 101 and 102 on
 * either side of a preview picture. onCreate also sends message 2 to its handler and asks the
 * catalogue server for a recommendation, whose listeners are given this activity. The static
 * accessors let those helpers, which sit in another package, read and write the retry count,
 * pending package and dialog texts, and reach the handler and dialog helper. connectService binds
 * the weather service through the connection listener.
 */
package app.theme.the.beautiful.forest.hometown;

import app.theme.callbacks.DialogHelper;
import app.theme.callbacks.FragmentFactory;
import app.theme.callbacks.PageChangeListener;
import app.theme.callbacks.RemoteService;
import app.theme.callbacks.ServiceConnectionListener;
import app.theme.callbacks.ServiceMessageHandler;
import app.theme.callbacks.VolleyErrorListener;
import app.theme.callbacks.VolleySuccessListener;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.toolbox.JsonObjectRequest;

/**
 * Main screen: two theme lists around this theme's preview; binds the weather service and offers
 * the recommended package.
 */
public class ThemeMainActivity extends FragmentActivity {
    /**
     * Public and null until assigned from outside this class.
     */
    public RemoteService service;

    /**
     * Built during construction, before onCreate, so these helpers' constructors get an activity
     * that has not been created yet.
     */
    private final Handler handler = new ServiceMessageHandler(this);
    private final ServiceConnectionListener connection = new ServiceConnectionListener(this);
    private final DialogHelper dialogHelper = new DialogHelper(this);
    /**
     * Starts at 0 for each activity instance and is lost when the activity is recreated.
     */
    private int retryCount;
    /**
     * Null until setPendingPackage runs; DialogHelper and CacheController read it when they act,
     * not when they are created.
     */
    private String pendingPackage;
    private String buttonText;
    private String messageText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ViewPager pager = findViewById(R.id.main_pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 1 is the preview; 0 and 2 ask the factory for 101 and 102.
                // FragmentPagerAdapter calls this only when no fragment exists yet for the
                // position.
                return position == 1 ? new PreviewFragment() : FragmentFactory.create(position == 0 ? 101 : 102);
            }

            @Override
            public int getCount() {
                return 3;
            }
        });
        // Keeps all three pages alive, so a list keeps its place.
        pager.setOffscreenPageLimit(2);
        pager.setOnPageChangeListener(new PageChangeListener(this));
        handler.sendEmptyMessage(2);
        // Both the reply and a failure go to listeners that are given this activity, so they can
        // update its state.
        lGdBcEFApp.getRequestQueue().add(new JsonObjectRequest(getString(R.string.catalogue_url) + "recommend",
                new VolleySuccessListener(this), new VolleyErrorListener(this)));
    }

    public void connectService() {
        // BIND_AUTO_CREATE creates the service when it is not running and keeps it for as long as
        // the binding lasts.
        bindService(new Intent(this, WeatherService.class), connection, BIND_AUTO_CREATE);
    }

    public static boolean isDebug() {
        // Always false.
        return false;
    }

    public static void incrementRetryCount(ThemeMainActivity activity) {
        activity.retryCount++;
    }

    public static int getRetryCount(ThemeMainActivity activity) {
        return activity.retryCount;
    }

    public static Handler getHandler(ThemeMainActivity activity) {
        return activity.handler;
    }

    public static String getPendingPackage(ThemeMainActivity activity) {
        return activity.pendingPackage;
    }

    public static void setPendingPackage(ThemeMainActivity activity, String pendingPackage) {
        activity.pendingPackage = pendingPackage;
    }

    public static String getButtonText(ThemeMainActivity activity) {
        return activity.buttonText;
    }

    public static void setButtonText(ThemeMainActivity activity, String buttonText) {
        activity.buttonText = buttonText;
    }

    public static String getMessageText(ThemeMainActivity activity) {
        return activity.messageText;
    }

    public static void setMessageText(ThemeMainActivity activity, String messageText) {
        activity.messageText = messageText;
    }

    public static DialogHelper getDialogHelper(ThemeMainActivity activity) {
        return activity.dialogHelper;
    }

    /** The middle page: this theme's preview picture. */
    public static class PreviewFragment extends Fragment {
        /**
         * Built in code with no layout; the class is public and static with a default constructor,
         * so the framework can recreate it.
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ImageView view = new ImageView(getActivity());
            view.setImageResource(R.drawable.preview);
            return view;
        }
    }
}
