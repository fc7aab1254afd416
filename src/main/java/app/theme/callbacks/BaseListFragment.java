/*
 * Loads the catalogue's themes for one post id into a swipe-refresh list, one page per request.
 * newInstance stores the id in the arguments. onCreateView builds the views and calls reloadData,
 * which sets page to 0 and has loadPage queue a Volley request whose JSON arrives in onResponse.
 * onPageLoaded then either installs a fresh list and adapter (page 0) or appends to the same list.
 * Subclasses supply the adapter and the click action, and each cell carries its theme as tag for
 * onClick.
 */
package app.theme.callbacks;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

import java.util.List;

import app.theme.R;
import app.theme.fragment.ThemeObj;
import app.theme.the.beautiful.forest.hometown.lGdBcEFApp;

/**
 * Pull-to-refresh list of the catalogue's themes for one post id, loaded a page at a time.
 */
public abstract class BaseListFragment extends Fragment
        implements SwipeRefreshLayout.OnRefreshListener, Response.Listener<JSONObject>, View.OnClickListener {
    protected Activity activity;
    protected List<ThemeObj.ThemeData> themes;
    protected int page;
    protected ThemeAdapter adapter;
    protected SwipeRefreshLayout refreshLayout;
    protected ListView listView;
    /**
     * Handed to adapters as the cell click listener, so cell clicks arrive in onClick below.
     */
    protected final View.OnClickListener clickListener = this;

    /**
     * Creates the subclass by reflection, so it needs a public no-argument constructor; any
     * failure comes back wrapped in an IllegalArgumentException.
     */
    public static BaseListFragment newInstance(Class<? extends BaseListFragment> type, int postID) {
        try {
            BaseListFragment fragment = type.newInstance();
            Bundle args = new Bundle();
            args.putInt("postID", postID);
            fragment.setArguments(args);
            return fragment;
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Must assign adapter, built over the themes list, because onPageLoaded sets it on the list
     * right after this call.
     */
    protected abstract void initAdapter();

    public abstract void onThemeClick(View view, ThemeObj.ThemeData theme);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        refreshLayout = new SwipeRefreshLayout(activity);
        refreshLayout.setOnRefreshListener(this);
        listView = new ListView(activity);
        listView.setId(android.R.id.list);
        refreshLayout.addView(listView);
        // The first page is requested on every view creation, so a recreated view starts again
        // from page 0.
        reloadData();
        return refreshLayout;
    }

    @Override
    public void onRefresh() {
        // Posting runs the task from the layout's message queue rather than inside this callback.
        refreshLayout.post(new ThemeListRefreshTask(this));
    }

    public void reloadData() {
        page = 0;
        loadPage();
    }

    protected void loadPage() {
        // For postID 101 and page 2 this gives the catalogue address followed by
        // list?post=101&page=2.
        String url = getAppContext().getString(R.string.catalogue_url) + "list?post="
                + getArguments().getInt("postID") + "&page=" + page;
        // No error listener is passed, and only a successful response reaches onResponse.
        lGdBcEFApp.getRequestQueue().add(new JsonObjectRequest(url, this, null));
    }

    @Override
    public void onResponse(JSONObject response) {
        onPageLoaded(new ThemeObj(response).themes);
    }

    protected void onPageLoaded(List<ThemeObj.ThemeData> pageThemes) {
        // Page 0 replaces the list and the adapter, so a refresh drops rows from earlier pages.
        // Later pages add to the list the adapter already holds, and notifyDataSetChanged then
        // redraws it.
        if (page == 0) {
            themes = pageThemes;
            initAdapter();
            listView.setAdapter(adapter);
        } else {
            themes.addAll(pageThemes);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        onThemeClick(view, (ThemeObj.ThemeData) view.getTag());
    }

    public Context getAppContext() {
        // Valid only after onCreateView has set activity.
        return activity.getApplicationContext();
    }
}
