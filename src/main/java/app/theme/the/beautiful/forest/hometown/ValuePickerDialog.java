/*
 * List activity of city names. Clicks go to ItemPickerClickListener, which is given this activity
 * and reaches the adapter and the sent flag through the static accessors. Each row's display name
 * comes from one string array and its stored value from another, matched by position.
 */
package app.theme.the.beautiful.forest.hometown;

import android.app.ListActivity;
import android.content.Context;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import app.theme.callbacks.ItemPickerClickListener;

/**
 * Dialog-style city picker; a pick is broadcast to the settings screen.
 */
public class ValuePickerDialog extends ListActivity {
    private ValueAdapter adapter;
    /**
     * Written only through setSent.
     */
    private boolean sent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept in a field so getAdapter can hand it to the click listener.
        setListAdapter(adapter = new ValueAdapter(this));
        getListView().setOnItemClickListener(new ItemPickerClickListener(this));
    }

    public static ValueAdapter getAdapter(ValuePickerDialog dialog) {
        return dialog.adapter;
    }

    public static void setSent(ValuePickerDialog dialog, boolean sent) {
        dialog.sent = sent;
    }

    /** Display names, with the value at the same position. */
    public static class ValueAdapter extends ArrayAdapter<String> {
        private final String[] values;

        ValueAdapter(Context context) {
            super(context, android.R.layout.simple_list_item_1,
                    context.getResources().getStringArray(R.array.location_names));
            // Looked up by row position, so location_values must line up entry for entry with
            // location_names; a shorter values array throws on getValue for the trailing rows.
            values = context.getResources().getStringArray(R.array.location_values);
        }

        public String getValue(int position) {
            return values[position];
        }
    }
}
