/*
 * Writes three string values, and reads two of them back, in the device-wide Settings.System table
 * under fixed keys, so any component that knows the key names can read them.
 */
package app.theme.callbacks;

import android.content.ContentResolver;
import android.provider.Settings;

/**
 * Keeps the weather settings in Settings.System, where the weather widget reads them.
 */
public class SettingsStore {
    /**
     * These keys live in a table shared by every app on the device, not in this app's own
     * preferences.
     */
    static final String LIST_VALUE = "hometown_sync_frequency";
    static final String LOCATION = "hometown_location";
    static final String TEMP_UNIT = "hometown_temp_unit";

    public static void saveListValue(ContentResolver resolver, String value) {
        Settings.System.putString(resolver, LIST_VALUE, value);
    }

    public static void saveLocation(ContentResolver resolver, String value) {
        Settings.System.putString(resolver, LOCATION, value);
    }

    public static void saveTempUnit(ContentResolver resolver, String value) {
        Settings.System.putString(resolver, TEMP_UNIT, value);
    }

    /**
     * Returns null when nothing has been saved under the key.
     */
    public static String getLocation(ContentResolver resolver) {
        return Settings.System.getString(resolver, LOCATION);
    }

    public static String getTempUnit(ContentResolver resolver) {
        return Settings.System.getString(resolver, TEMP_UNIT);
    }
}
