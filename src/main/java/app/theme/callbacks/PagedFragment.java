package app.theme.callbacks;

import android.widget.AbsListView;

import java.util.List;

import app.theme.fragment.ThemeObj;

/**
 * Theme list that loads its next page at its end, until a page comes back empty.
 */
public class PagedFragment extends ThemeListFragment implements AbsListView.OnScrollListener {
    // Set while a page loads, and for good after an empty page.
    private boolean waiting;

    @Override
    protected void onPageLoaded(List<ThemeObj.ThemeData> pageThemes) {
        // An empty page leaves waiting true, so no further page is ever requested.
        waiting = pageThemes.isEmpty();
        super.onPageLoaded(pageThemes);
        listView.setOnScrollListener(this);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisible, int visibleCount, int totalCount) {
        // Fires once the last row is visible. For example, rows 10 to 14 shown out of 15 load the
        // next page.
        if (!waiting && totalCount > 0 && firstVisible + visibleCount >= totalCount) {
            waiting = true;
            page++;
            loadPage();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
