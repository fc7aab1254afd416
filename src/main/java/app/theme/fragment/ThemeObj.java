package app.theme.fragment;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the catalogue's theme list, read from the server's JSON.
 */
public class ThemeObj {
    public final List<ThemeData> themes = new ArrayList<ThemeData>();

    public ThemeObj(JSONObject json) {
        // A missing themes field gives an empty page, which ends paging in PagedFragment.
        JSONArray array = json.optJSONArray("themes");
        for (int i = 0; array != null && i < array.length(); i++) {
            themes.add(new ThemeData(array.optJSONObject(i)));
        }
    }

    /**
     * A theme: package name, display name and new flag (1 until first opened).
     */
    public static class ThemeData {
        public final String packageName;
        public final String name;
        private int newFlag;

        ThemeData(JSONObject json) {
            // A missing key gives "" from optString and 0 from optInt, so a theme without "new"
            // counts as not new.
            packageName = json.optString("n");
            name = json.optString("name");
            newFlag = json.optInt("new");
        }

        public int getNewFlag() {
            return newFlag;
        }

        /**
         * Changes only this object, not what the server sent.
         */
        public void cancelFlag() {
            newFlag = 0;
        }
    }
}
