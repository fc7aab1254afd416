/*
 * Lays out a flat list of themes as list rows, each holding a fixed number of inflated cells.
 * getView fills each cell with a theme's name, a background colour chosen by its new flag and a
 * thumbnail from ThumbnailLoader, and tags the cell with its theme for the shared click listener.
 * The list is held by reference, so items the owner appends show after notifyDataSetChanged.
 */
package app.theme.callbacks;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import app.theme.R;
import app.theme.fragment.ThemeObj;

/**
 * Themes in rows of a given number of columns; a cell's tag is its theme.
 */
public class ThemeAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<ThemeObj.ThemeData> themes;
    private final int columns;
    private final View.OnClickListener listener;

    public ThemeAdapter(Activity activity, List<ThemeObj.ThemeData> themes, int columns,
            View.OnClickListener listener) {
        this.activity = activity;
        this.themes = themes;
        this.columns = columns;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // Ceiling division: 7 themes in 3 columns give (7 + 3 - 1) / 3 = 3 rows, the last holding
        // one theme.
        return (themes.size() + columns - 1) / columns;
    }

    @Override
    public Object getItem(int position) {
        // The row's first theme; with 3 columns, position 2 reads index 6.
        return themes.get(position * columns);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            // Inflating with the row as root attaches each cell, so child i is the i-th cell;
            // recycled rows reuse those cells and their listeners.
            row = new LinearLayout(activity);
            for (int i = 0; i < columns; i++) {
                activity.getLayoutInflater().inflate(R.layout.theme_item, row);
                row.getChildAt(i).setOnClickListener(listener);
            }
        }
        for (int i = 0; i < columns; i++) {
            View cell = row.getChildAt(i);
            // With 3 columns, cell 1 of row 2 maps to index 7; when there are only 7 themes, that
            // index is out of range and the cell is hidden.
            int index = position * columns + i;
            // Empty cells keep their space, so the columns line up.
            cell.setVisibility(index < themes.size() ? View.VISIBLE : View.INVISIBLE);
            if (index < themes.size()) {
                ThemeObj.ThemeData theme = themes.get(index);
                cell.setTag(theme);
                ((TextView) cell.findViewById(R.id.theme_name)).setText(theme.name);
                ImageView thumb = cell.findViewById(R.id.theme_thumb);
                // A new theme's thumbnail is framed in red.
                thumb.setBackgroundColor(theme.getNewFlag() == 1 ? 0xFFC62828 : 0xFF2E5E3A);
                ThumbnailLoader.getInstance(activity).display(theme.packageName, thumb);
            }
        }
        return row;
    }
}
