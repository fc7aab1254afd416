/*
 * Runs the whole app once under Robolectric as a walkthrough, with no assertions. It starts
 * StubServer, posts a battery state and places the three widgets. It then opens the weather
 * settings, the wallpaper engine, the feedback dialog and the main activity, printing each one's
 * text and saving each as a PNG. Background work is advanced by hand: sleeping in real time, then
 * idling the main looper. texts, save and write are the helpers behind the printing and saving.
 */
package app.theme.the.beautiful.forest.hometown;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

import callbacks.ClockFormatter;
import stubs.StubServer;
import stubs.WallpaperHostShadow;

/**
 * Starts the app under Robolectric as a phone would, prints what each part shows and saves it as
 * target/start-*.png. Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        // Started before anything that makes a request.
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application " + lGdBcEFApp.getInstance() + ", request queue " + lGdBcEFApp.getRequestQueue());
        // Sticky, so a battery monitor that registers later still reads 76 of 100, that is 76%, at
        // once.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 76).putExtra(BatteryManager.EXTRA_SCALE, 100));

        // Creating a widget makes Robolectric call the provider's onUpdate; for the weather widget
        // that asks WeatherService to start.
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int clock = widgets.createWidget(IpEwJfProvider.class, R.layout.widget_main_3);
        int text = widgets.createWidget(BynIxFCkjProvider.class, R.layout.widget_clock);
        int weather = widgets.createWidget(WeatherWidgetProvider.class, R.layout.widget_weather);
        // Robolectric records startService calls without running the service, so one service
        // instance is built here and fed each recorded intent by hand.
        WeatherService service = Robolectric.buildService(WeatherService.class).create().get();
        // Ten rounds of one second each: drain the started-service intents, give background
        // threads such as the weather executor time, then run whatever they posted to the main
        // looper.
        for (int second = 0; second < 10; second++) {
            for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
                System.out.println("service runs " + intent.getAction());
                service.onStartCommand(intent, 0, 1);
            }
            Thread.sleep(1000);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Reads the shared ClockFormatter, so the printed time uses whatever moment and patterns
        // were last set on it.
        ClockFormatter time = ClockFormatter.getInstance();
        System.out.println("clock and battery widget: " + time.getHour() + ":" + time.getMinute() + " "
                + time.getMonth() + "." + time.getDay() + "," + time.getYear() + ". " + IpEwJfProvider.batteryLevel + "%");
        save(widgets.getViewFor(clock), 828, 528, "widget-clock-battery");
        System.out.println("clock widget: " + texts(widgets.getViewFor(text)));
        save(widgets.getViewFor(text), 540, 240, "widget-clock");
        System.out.println("weather widget: " + texts(widgets.getViewFor(weather)));
        save(widgets.getViewFor(weather), 540, 420, "widget-weather");
        // The widget id extra ties the settings screen to the weather widget placed above.
        WeatherSettingsActivity settings = Robolectric.buildActivity(WeatherSettingsActivity.class,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, weather)).setup().get();
        System.out.println("weather settings: " + texts(settings.getListView()));
        save(settings.getWindow().getDecorView(), 1080, 1920, "weather-settings");

        WallpaperService.Engine engine = Robolectric.buildService(LiveWallpaperService.class).create().get().onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        engine.onVisibilityChanged(true);
        // WallpaperHostShadow counts posted frames and keeps the last one as a bitmap.
        System.out.println("wallpaper: " + WallpaperHostShadow.framesPosted + " frame drawn");
        write(WallpaperHostShadow.frame, "wallpaper");

        Robolectric.buildActivity(FeedbackActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("feedback dialog: " + texts(dialog.getWindow().getDecorView()));
        save(dialog.getWindow().getDecorView(), 1000, 600, "feedback-dialog");

        ThemeMainActivity main = Robolectric.buildActivity(ThemeMainActivity.class).setup().get();
        // Three seconds in 100 ms steps give the main activity's requests time to answer before
        // the dialog is read.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Dialog recommended = ShadowDialog.getLatestDialog();
        System.out.println("recommendation dialog: " + texts(recommended.getWindow().getDecorView()));
        save(recommended.getWindow().getDecorView(), 1000, 800, "main-recommendation");
        // Dismissed so it does not cover the pages saved below.
        recommended.dismiss();
        ViewPager pager = (ViewPager) main.findViewById(R.id.main_pager);
        for (int page = 0; page < 3; page++) {
            // No smooth scroll, so a single idle settles the page.
            pager.setCurrentItem(page, false);
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("main screen page " + page + ": " + texts(pager.getChildAt(page)));
            save(main.getWindow().getDecorView(), 1080, 1920, "main-page" + page);
        }
    }

    /**
     * Every text shown in the view and its children.
     */
    static String texts(View view) {
        // A TextView, buttons included, is returned as "[text] " without looking further. A
        // ViewGroup gives its children's texts in child order, and any other view gives "". A
        // layout holding TextViews "12" and "30" gives "[12] [30] ".
        if (view instanceof TextView) {
            return "[" + ((TextView) view).getText() + "] ";
        }
        StringBuilder shown = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            shown.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return shown.toString();
    }

    /**
     * Measures at exactly width and at most height, then lays the view out at its measured size.
     * It fills a grey background so transparent areas show in the PNG, and draws the view into it.
     */
    static void save(View view, int width, int height, String name) throws Exception {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF9E9E9E);
        view.draw(new Canvas(bitmap));
        write(bitmap, name);
    }

    static void write(Bitmap bitmap, String name) throws Exception {
        // The path is relative to the working directory, and the target directory must already
        // exist or FileOutputStream throws; the stream is closed even if compress fails.
        try (FileOutputStream out = new FileOutputStream("target/start-" + name + ".png")) {
            // PNG is lossless, so the quality argument is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  saved target/start-" + name + ".png");
    }
}
