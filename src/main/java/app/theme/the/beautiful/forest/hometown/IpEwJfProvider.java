/*
 * Renders a home-screen widget image in software and pushes it to every widget instance of this
 * provider. A widget update request is forwarded to WeatherService, whose update action calls
 * updateBattery. That call stores the level, sets the clock formats, redraws one shared static
 * bitmap through a static canvas, attaches a cached click intent and pushes the RemoteViews. A
 * background and an overlay image are centered inside a padded bitmap. Time, date, battery
 * percentage and one of five battery icons are then placed at fixed fractions of the background's
 * size.
 */
package app.theme.the.beautiful.forest.hometown;

import callbacks.ClockFormatter;
import callbacks.FontCache;
import callbacks.ScreenUtils;
import app.theme.callbacks.WidgetCounter;
import callbacks.WidgetIntents;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.widget.RemoteViews;

public class IpEwJfProvider extends AppWidgetProvider {
    /**
     * Sizes depend on the screen width, read once when the class loads. For a 720-pixel screen:
     * height 650, width 400, scale about 0.602, bitmapWidth min(433, 650) = 433 and bitmapHeight
     * (int)(433 * 400/650) = 266. For a 1440-pixel screen, bitmapWidth is capped at 780 and
     * bitmapHeight becomes 480.
     */
    private static final float widgetHeight = (ScreenUtils.getScreenWidth() > 1000 ? 780 : 650);
    private static final float widgetWidth = (ScreenUtils.getScreenWidth() > 1000 ? 480 : 400);
    private static final float scaleRatio = widgetWidth / widgetHeight;
    private static final float scale = (widgetHeight / 1080f);
    private static final int bitmapWidth = Math.min((int) (ScreenUtils.getScreenWidth() * scale), (int) widgetHeight); // screen width * scale, at most widgetHeight
    private static final int bitmapHeight = (int) (bitmapWidth * scaleRatio);
    /**
     * Added on every side of the drawing area, so the bitmap measures bitmapWidth + 2*padding by
     * bitmapHeight + 2*padding.
     */
    private static final int padding = ScreenUtils.dpToPx(8.0f);

    /**
     * Last level passed to updateBattery, read by drawBattery on every render.
     */
    public static int batteryLevel;

    private static boolean is12Hour = false;
    private static String[] weekDayNames = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
    /**
     * Reused across renders and shared by all widget instances; canvas wraps this bitmap, so the
     * two are created and dropped together.
     */
    private static Bitmap widgetBitmap;
    private static Canvas canvas;
    private static boolean intentLoaded = false;
    private static PendingIntent clickIntent;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // No drawing happens here: the service's update action ends in updateBattery, which
        // renders and pushes the views.
        WeatherService.requestUpdate(context);
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context,
                                          AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {

    }

    @Override
    public void onEnabled(Context context) {
        WidgetCounter.onWidgetEnabled(context);
    }

    @Override
    public void onDisabled(Context context) {
        // Runs when the last instance is removed and frees the shared bitmap, so a later render
        // allocates a new one.
        releaseBitmap();
        WidgetCounter.onWidgetDisabled(context);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {

    }

    public static void updateBattery(Context context, int batLevel) {
        batteryLevel = batLevel;
        RemoteViews views = buildViews(context);
        pushUpdate(context, views);
    }

    /**
     * The canvas must be dropped with the bitmap, otherwise a later render would draw through a
     * canvas bound to the recycled bitmap instead of the new one.
     */
    private static void releaseBitmap() {
        if (widgetBitmap != null && !widgetBitmap.isRecycled()) {
            widgetBitmap.recycle();
            widgetBitmap = null;
        }
        if (canvas != null) {
            canvas = null;
        }
    }

    private static RemoteViews buildViews(Context context) {
        RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.widget_main_3);

        // Must run before renderBitmap, because drawWidget reads the hour and minute strings built
        // with the formats set here.
        updateDateFormats(context);

        view.setImageViewBitmap(R.id.widget_3, renderBitmap(context));

        // The click intent is created once and then reused; if creation returns null the flag is
        // still set, so no click handler is attached on later builds.
        if (!intentLoaded) {
            clickIntent = WidgetIntents.createClickIntent(context);
            intentLoaded = true;
        }


        if (clickIntent != null) {
            view.setOnClickPendingIntent(R.id.widget_clock_3, clickIntent);
        }
        return view;
    }

    private static void updateDateFormats(Context context) {
        // The system 24-hour setting selects "HH" (00-23) or "hh" (01-12) hours.
        if (DateFormat.is24HourFormat(context)) {
            ClockFormatter.getInstance().setTimeFormat("HH", "mm");
            is12Hour = false;
        } else {
            ClockFormatter.getInstance().setTimeFormat("hh", "mm");
            is12Hour = true;
        }
        ClockFormatter.getInstance().setDateFormat("MMM", "d", "yyyy");
        ClockFormatter.getInstance().update(context);
        ClockFormatter.getInstance().setWeekdayFormat("EEE");
    }

    private static Bitmap renderBitmap(Context context) {
        if (widgetBitmap == null)
        {
            widgetBitmap = Bitmap.createBitmap(bitmapWidth + padding * 2, bitmapHeight + padding * 2, Bitmap.Config.ARGB_8888);
        }

        if (canvas == null) {
            canvas = new Canvas(widgetBitmap);
        }

        // Clear the canvas
        widgetBitmap.eraseColor(Color.TRANSPARENT);

        // Because the bitmap is reused, the erase above keeps text from the previous render from
        // showing under the new one; drawWidget and drawBattery both draw through the static
        // canvas set up here.
        drawWidget(context);


        return widgetBitmap;
    }

    private static void drawWidget(Context context) {

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Bitmap bitmapOri = BitmapFactory.decodeResource(context.getResources(), R.drawable.widget_bg_3);
        Bitmap bitmapOriFont = BitmapFactory.decodeResource(context.getResources(), R.drawable.widget3_font);

        Matrix m = new Matrix();
        // The scale is 1, so resizedbitmap keeps the resource's size and the centering below uses
        // its real dimensions.
        m.postScale(1.0f, 1.0f);
        Bitmap resizedbitmap = Bitmap.createBitmap(bitmapOri, 0, 0, bitmapOri.getWidth(), bitmapOri.getHeight(), m, true);


        int src_w = resizedbitmap.getWidth();
        int src_h = resizedbitmap.getHeight();

        // Centers the background in the padded area. With padding p, bitmapWidth 433 and a
        // 400-pixel-wide background, the left edge is p + 16. A background wider than bitmapWidth
        // gets a smaller or negative offset and is clipped.
        int startPointX = padding + (bitmapWidth - src_w) / 2;
        int startPointY = padding + (bitmapHeight - src_h) / 2;

        canvas.drawBitmap(resizedbitmap, startPointX, startPointY, paint);
        // The overlay image is centered on the background by the same half-difference rule.
        canvas.drawBitmap(bitmapOriFont, startPointX + (src_w - bitmapOriFont.getWidth()) / 2, startPointY + (src_h - bitmapOriFont.getHeight()) / 2, paint);

        ClockFormatter clock = ClockFormatter.getInstance();

        clock.updateTime();
        String hour = clock.getHour();
        String minute = clock.getMinute();
        clock.getAmPm();
        String year = clock.getYear();
        String day = clock.getDay();
        String month = clock.getMonth();

        Rect rectangle = new Rect();

        Typeface typeface = FontCache.getTypeface(context, context.getResources().getString(R.string.time_font_type));

        paint.setTypeface(typeface);

        // The time is drawn only when both hour and minute are non-empty; the date below likewise
        // needs all three of its parts.
        if (TextUtils.isEmpty(hour) || TextUtils.isEmpty(minute))
        {

        } else {

            paint.setTextAlign(Align.LEFT);
            paint.setTextSize(context.getResources().getDimension(R.dimen.time_font_size_3));
            paint.setColor(context.getResources().getColor(R.color.time_font_color));
            String time = hour + ":" + minute;
            paint.getTextBounds(time, 0, time.length(), rectangle);
            // Text is left-aligned at 30% of the background width. Adding the measured text height
            // to a top line at 10% of the background height makes it the baseline, so the glyphs'
            // top sits near that line.
            int positionY = (int) (src_h * 10 / 100f);
            canvas.drawText(time, (int) (src_w * 30 / 100f) + startPointX, positionY + startPointY + rectangle.height(), paint);
        }

        if (TextUtils.isEmpty(month) || TextUtils.isEmpty(day) || TextUtils.isEmpty(year))
        {

        } else {

            String date = month + "." + day + "," + year + ".";
            paint.setTextAlign(Align.LEFT);
            paint.setTextSize(context.getResources().getDimension(R.dimen.date_font_size_3));
            paint.setColor(context.getResources().getColor(R.color.time_font_color));

            paint.getTextBounds(date, 0, date.length(), rectangle);
            // Same placement as the time, with the top line at 55% of the background height.
            int positionY = (int) (src_h * 55 / 100f);
            canvas.drawText(date, (int) (src_w * 30 / 100f) + startPointX, positionY + startPointY + rectangle.height(), paint);
        }

        drawBattery(context);
    }
    /**
     * Public, but draws through the static canvas that renderBitmap creates, so it only works
     * inside a render. It recomputes the background's size and origin the same way drawWidget
     * does.
     */
    public static void drawBattery(Context context) {


        Bitmap bitmapOri = BitmapFactory.decodeResource(context.getResources(), R.drawable.widget_bg_3);
        Matrix m = new Matrix();
        m.postScale(1.0f, 1.0f);
        Bitmap resizedbitmap = Bitmap.createBitmap(bitmapOri, 0, 0, bitmapOri.getWidth(), bitmapOri.getHeight(), m, true);
        Bitmap battery1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.baterry_20);
        Bitmap battery2 = BitmapFactory.decodeResource(context.getResources(), R.drawable.baterry_40);
        Bitmap battery3 = BitmapFactory.decodeResource(context.getResources(), R.drawable.baterry_60);
        Bitmap battery4 = BitmapFactory.decodeResource(context.getResources(), R.drawable.baterry_80);
        Bitmap battery5 = BitmapFactory.decodeResource(context.getResources(), R.drawable.baterry_100);

        Bitmap rb1 = Bitmap.createBitmap(battery1, 0, 0, battery1.getWidth(), battery1.getHeight(), m, true);
        Bitmap rb2 = Bitmap.createBitmap(battery2, 0, 0, battery2.getWidth(), battery2.getHeight(), m, true);
        Bitmap rb3 = Bitmap.createBitmap(battery3, 0, 0, battery3.getWidth(), battery3.getHeight(), m, true);
        Bitmap rb4 = Bitmap.createBitmap(battery4, 0, 0, battery4.getWidth(), battery4.getHeight(), m, true);
        Bitmap rb5 = Bitmap.createBitmap(battery5, 0, 0, battery5.getWidth(), battery5.getHeight(), m, true);

        int src_w = resizedbitmap.getWidth();
        int src_h = resizedbitmap.getHeight();

        int startPointX = padding + (bitmapWidth - src_w) / 2;
        int startPointY = padding + (bitmapHeight - src_h) / 2;

        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Rect rectangle = new Rect();
        mPaint.setTextAlign(Paint.Align.RIGHT);

        Typeface typeface = FontCache.getTypeface(context, context.getResources().getString(R.string.time_font_type));
        mPaint.setTypeface(typeface);
        mPaint.setColor(context.getResources().getColor(R.color.battery_color_3));
        mPaint.setTextSize(context.getResources().getDimension(R.dimen.battery_size_3));

        // The percentage is right-aligned so it ends at 98% of the background width, with its top
        // near the 35% line.
        String batteryValue = batteryLevel + "%";
        mPaint.getTextBounds(batteryValue, 0, batteryValue.length(), rectangle);
        int positionY = (int) (src_h * 35 / 100f);

        canvas.drawText(batteryValue, (int) (src_w * 98 / 100f) + startPointX, rectangle.height() + positionY + startPointY, mPaint);

        // Picks one of five icons by 20-point bands, drawn at 3% of the width with its top on the
        // same 35% line. A level of 55 falls in 41-60 and draws rb3. Any level at or below 20,
        // including 0 or negatives, draws rb1, and a level above 100 draws no icon.
        if (batteryLevel <= 20) {
            canvas.drawBitmap(rb1, startPointX + src_w * 3 / 100f, positionY + startPointY, mPaint);
        }
        if (batteryLevel > 20 && batteryLevel <= 40) {
            canvas.drawBitmap(rb2, startPointX + src_w * 3 / 100f, positionY + startPointY, mPaint);
        }
        if (batteryLevel > 40 && batteryLevel <= 60) {
            canvas.drawBitmap(rb3, startPointX + src_w * 3 / 100f, positionY + startPointY, mPaint);
        }
        if (batteryLevel > 60 && batteryLevel <= 80) {
            canvas.drawBitmap(rb4, startPointX + src_w * 3 / 100f, positionY + startPointY, mPaint);
        }
        if (batteryLevel > 80 && batteryLevel <= 100) {
            canvas.drawBitmap(rb5, startPointX + src_w * 3 / 100f, positionY + startPointY, mPaint);
        }
    }


    /**
     * Updating by component name replaces the views of every instance of this provider at once.
     */
    private static void pushUpdate(Context context, RemoteViews views) {
        final AppWidgetManager gm = AppWidgetManager.getInstance(context);
        final ComponentName cn = new ComponentName(context, IpEwJfProvider.class);
        gm.updateAppWidget(cn, views);
    }

}
