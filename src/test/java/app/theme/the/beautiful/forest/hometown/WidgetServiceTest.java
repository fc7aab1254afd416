/*
 * Checks how WeatherService handles its start, update and clock actions for the IpEwJfProvider and
 * BynIxFCkjProvider widgets. Rendering uses native graphics, so drawn bitmaps can be read pixel by
 * pixel. setUp clears the static monitor singletons and IpEwJfProvider's intentLoaded flag, posts
 * a sticky battery level, creates the service and drops the starts that creation caused, so each
 * test sees only the starts its own steps cause. Battery, minute-tick and screen broadcasts are
 * delivered by idling the main looper; battery changes, ticks and screen-on each start the UPDATE
 * action, which runNextStartedService feeds back into the service.
 */
package app.theme.the.beautiful.forest.hometown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.AlarmClock;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.theme.callbacks.WidgetCounter;
import callbacks.BatteryMonitor;
import callbacks.ClockFormatter;
import callbacks.ScreenMonitor;
import callbacks.TimeMonitor;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetServiceTest {
    private static final String START = "app.theme.the.beautiful.forest.hometown.ACTION_WfeMVfYJVAG";
    private static final String UPDATE = "app.theme.the.beautiful.forest.hometown.ACTION_UmgjHHLeWba";
    private static final String CLOCK = "app.theme.the.beautiful.forest.hometown.ACTION_TZVCyiQZvOI";

    private Application app;
    private ShadowAppWidgetManager widgets;
    private WeatherService service;

    @Before
    public void setUp() {
        // The monitors are process-wide singletons; each test has a new application.
        for (Class<?> monitor : new Class<?>[]{BatteryMonitor.class, TimeMonitor.class, ScreenMonitor.class}) {
            ReflectionHelpers.setStaticField(monitor, "instance", null);
        }
        ReflectionHelpers.setStaticField(IpEwJfProvider.class, "intentLoaded", false);
        app = RuntimeEnvironment.getApplication();
        widgets = shadowOf(AppWidgetManager.getInstance(app));
        // The level is sent as a sticky broadcast before the service is created, so a battery
        // receiver that registers later still gets it.
        setBattery(55);
        service = Robolectric.buildService(WeatherService.class).create().get();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(app).clearStartedServices();
    }

    private void setBattery(int level) {
        // As the broadcast is sticky, each new level replaces the earlier one, and idling delivers
        // it to any registered battery receiver.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String runNextStartedService() {
        Intent intent = shadowOf(app).getNextStartedService();
        // If nothing was started since the last read, the intent is null and getAction below
        // throws a NullPointerException.
        assertEquals(Service.START_STICKY, service.onStartCommand(intent, 0, 1));
        return intent.getAction();
    }

    private Bitmap clockWidgetBitmap(int id) {
        ImageView image = (ImageView) widgets.getViewFor(id).findViewById(R.id.widget_3);
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    @Test
    public void clockWidgetShowsBatteryLevelWithTheIconOfItsRange() {
        int id = widgets.createWidget(IpEwJfProvider.class, R.layout.widget_main_3);
        assertEquals(UPDATE, runNextStartedService());
        assertEquals(55, IpEwJfProvider.batteryLevel);
        // Each icon is a solid colour; (195, 235) lies inside the icon on this screen size.
        int[][] levelsAndColours = {{15, 0xFFD32F2F}, {55, 0xFFFBC02D}, {95, 0xFF1B5E20}};
        for (int[] levelAndColour : levelsAndColours) {
            setBattery(levelAndColour[0]);
            assertEquals(UPDATE, runNextStartedService());
            // Each new level starts an UPDATE that redraws the bitmap before the pixel is read.
            assertEquals(levelAndColour[1], clockWidgetBitmap(id).getPixel(195, 235));
        }
    }

    @Test
    public void clockWidgetFollowsThe12And24HourSettingAndOpensTheAlarmClock() {
        ComponentName alarms = new ComponentName("com.android.deskclock", "Alarms");
        // Registers an activity that answers ACTION_SHOW_ALARMS in the default category, so the
        // provider's click intent has somewhere to resolve.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(alarms);
        IntentFilter showAlarms = new IntentFilter(AlarmClock.ACTION_SHOW_ALARMS);
        showAlarms.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(alarms, showAlarms);
        widgets.createWidget(IpEwJfProvider.class, R.layout.widget_main_3);
        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "12");
        runNextStartedService();
        // "12" gives the two-digit 12-hour hour, such as 03 at 15:00; "24" below gives the 24-hour
        // hour, 15 at that time.
        assertEquals(new SimpleDateFormat("hh").format(new Date()), ClockFormatter.getInstance().getHour());
        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "24");
        // The 12/24 setting is read again on a direct battery update, without another service
        // start.
        IpEwJfProvider.updateBattery(app, 55);
        assertEquals(new SimpleDateFormat("HH").format(new Date()), ClockFormatter.getInstance().getHour());
        PendingIntent click = ReflectionHelpers.getStaticField(IpEwJfProvider.class, "clickIntent");
        assertEquals(AlarmClock.ACTION_SHOW_ALARMS, shadowOf(click).getSavedIntent().getAction());
    }

    @Test
    public void textClockWidgetIsDrawnByTheServiceOnItsAction() {
        int id = widgets.createWidget(BynIxFCkjProvider.class, R.layout.widget_clock);
        assertEquals(CLOCK, runNextStartedService());
        ClockFormatter clock = ClockFormatter.getInstance();
        // The shown time is hour, colon, minute, taken from the same ClockFormatter the service
        // used.
        assertEquals(clock.getHour() + ":" + clock.getMinute(),
                ((TextView) widgets.getViewFor(id).findViewById(R.id.clock_time)).getText().toString());
        // Only the date's ending, a comma, a space and the four-digit year, is checked.
        assertTrue(((TextView) widgets.getViewFor(id).findViewById(R.id.clock_date)).getText().toString()
                .endsWith(", " + new SimpleDateFormat("yyyy").format(new Date())));
    }

    @Test
    public void serviceActionBranches() {
        int id = widgets.createWidget(BynIxFCkjProvider.class, R.layout.widget_clock);
        // Creating the widget queued a start; clearing it leaves the queue empty for the START
        // check below.
        shadowOf(app).clearStartedServices();
        // A null intent, as after a sticky restart, redraws nothing.
        assertEquals(Service.START_STICKY, service.onStartCommand(null, 0, 1));
        assertEquals("", ((TextView) widgets.getViewFor(id).findViewById(R.id.clock_time)).getText().toString());
        // The start action fetches the weather and asks for an update of every widget.
        service.onStartCommand(new Intent(START), 0, 1);
        assertEquals(UPDATE, shadowOf(app).getNextStartedService().getAction());
    }

    @Test
    public void screenOffStopsTheMinuteAndBatteryMonitorsAndScreenOnRestartsThem() {
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
        // A minute tick makes the time monitor start the UPDATE action.
        assertEquals(UPDATE, shadowOf(app).getNextStartedService().getAction());

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        // Screen off unregisters both the minute and battery receivers, so the next tick starts
        // nothing.
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_TIME_TICK)).isEmpty());
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_BATTERY_CHANGED)).isEmpty());
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(UPDATE, shadowOf(app).getNextStartedService().getAction());
        // Exactly one TIME_TICK receiver after screen on shows it is registered again without a
        // duplicate.
        assertEquals(1, shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_TIME_TICK)).size());
        setBattery(80);
        // The battery receiver is back too: a new level starts UPDATE again.
        assertEquals(UPDATE, shadowOf(app).getNextStartedService().getAction());
    }

    @Test
    public void removingTheLastWidgetStopsTheServiceAndTheCountStaysAtZero() {
        // The static count is reset because it would otherwise carry over between tests.
        ReflectionHelpers.setStaticField(WidgetCounter.class, "widgetCount", 0);
        WidgetCounter.onWidgetEnabled(app);
        WidgetCounter.onWidgetEnabled(app);
        WidgetCounter.onWidgetDisabled(app);
        // The count goes 0, 1, 2, then back to 1 with no stop; the next disable reaches 0 and
        // stops the service.
        assertNull(shadowOf(app).getNextStoppedService());
        WidgetCounter.onWidgetDisabled(app);
        assertNotNull(shadowOf(app).getNextStoppedService());
        WidgetCounter.onWidgetDisabled(app);
        // A disable at 0 stops the service again but leaves the count at 0, so one enable and one
        // disable go to 1, then 0, and stop WeatherService once more.
        assertNotNull(shadowOf(app).getNextStoppedService());
        WidgetCounter.onWidgetEnabled(app);
        WidgetCounter.onWidgetDisabled(app);
        assertEquals(WeatherService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}
