/*
 * Holds one shared set of date patterns, a locale and a captured moment, and formats that moment
 * on request. updateTime captures the current time, and update(context) picks up the locale. Every
 * getter formats the same captured Date, so hour, minute and date read together stay consistent
 * until the next updateTime. Before any updateTime, the moment is when the instance was created.
 */
package callbacks;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats the moment of the last updateTime() by the patterns that were set.
 */
public class ClockFormatter {
    private static ClockFormatter instance;

    private String hourPattern = "HH";
    private String minutePattern = "mm";
    private String monthPattern = "MMM";
    private String dayPattern = "d";
    private String yearPattern = "yyyy";
    private String weekdayPattern = "EEE";
    private Locale locale = Locale.getDefault();
    private Date now = new Date();

    /**
     * One formatter serves the process, so a pattern setter changes what every caller gets.
     */
    public static synchronized ClockFormatter getInstance() {
        if (instance == null) {
            instance = new ClockFormatter();
        }
        return instance;
    }

    /**
     * These are SimpleDateFormat patterns: at 9 pm, "HH" gives "21" and "h" gives "9".
     */
    public void setTimeFormat(String hour, String minute) {
        hourPattern = hour;
        minutePattern = minute;
    }

    public void setDateFormat(String month, String day, String year) {
        monthPattern = month;
        dayPattern = day;
        yearPattern = year;
    }

    public void setWeekdayFormat(String weekday) {
        weekdayPattern = weekday;
    }

    /**
     * Takes the locale of the context's configuration for the names of months and weekdays.
     */
    public void update(Context context) {
        locale = context.getResources().getConfiguration().locale;
    }

    public void updateTime() {
        now = new Date();
    }

    /**
     * Makes a new SimpleDateFormat on each call, so no formatter object is shared between calls.
     */
    private String format(String pattern) {
        return new SimpleDateFormat(pattern, locale).format(now);
    }

    public String getHour() {
        return format(hourPattern);
    }

    public String getMinute() {
        return format(minutePattern);
    }

    /**
     * Always uses pattern "a", the am/pm marker in the current locale, whatever hour pattern is
     * set.
     */
    public String getAmPm() {
        return format("a");
    }

    public String getYear() {
        return format(yearPattern);
    }

    public String getMonth() {
        return format(monthPattern);
    }

    public String getDay() {
        return format(dayPattern);
    }

    public String getWeekday() {
        return format(weekdayPattern);
    }
}
