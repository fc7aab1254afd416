/*
 * Preference for the weather location: a click opens the ValuePickerDialog activity, and a value
 * is stored only when the change listener accepts it. getDisplayName turns a stored value into its
 * shown name.
 */
package app.theme.weather.pref;

import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.util.AttributeSet;

import java.util.Arrays;

import app.theme.the.beautiful.forest.hometown.ValuePickerDialog;
import app.theme.weather.R;

/**
 * The weather location; a click opens the city picker.
 */
public class WeatherLocationPreference extends Preference {
    public WeatherLocationPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * location_values and location_names are parallel arrays, so the name at the value's index is
     * returned. A value missing from location_values gives index -1, and the array access then
     * throws.
     */
    public static String getDisplayName(Context context, String value) {
        int index = Arrays.asList(context.getResources().getStringArray(R.array.location_values)).indexOf(value);
        return context.getResources().getStringArray(R.array.location_names)[index];
    }

    @Override
    protected void onClick() {
        getContext().startActivity(new Intent(getContext(), ValuePickerDialog.class));
    }

    public void setValue(String value) {
        if (callChangeListener(value)) {
            persistString(value);
        }
    }
}
