/*
 * Turns a tap in the picker list into a broadcast by reading the value at the tapped position from
 * the dialog's adapter.
 */
package app.theme.callbacks;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.theme.the.beautiful.forest.hometown.ValuePickerDialog;

/**
 * Broadcasts the picked value as "set_automatic_value" to this package and closes the dialog.
 */
public class ItemPickerClickListener implements AdapterView.OnItemClickListener {
    final ValuePickerDialog dialog;

    public ItemPickerClickListener(ValuePickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String value = ValuePickerDialog.getAdapter(dialog).getValue(position);
        // setPackage limits delivery to receivers in the dialog's own package that listen for this
        // action.
        dialog.sendBroadcast(new Intent("set_automatic_value")
                .putExtra("value", value)
                .setPackage(dialog.getPackageName()));
        // Marks the dialog as having sent a value before finishing it, so the flag is set by the
        // time the dialog closes.
        ValuePickerDialog.setSent(dialog, true);
        dialog.finish();
    }
}
