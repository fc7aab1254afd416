/*
 * Ties thumbnail loading to the selected ViewPager page through the shared ThumbnailLoader from
 * the application context.
 */
package app.theme.callbacks;

import android.support.v4.view.ViewPager;

import app.theme.the.beautiful.forest.hometown.ThemeMainActivity;

public class PageChangeListener implements ViewPager.OnPageChangeListener {
    final ThemeMainActivity activity;

    public PageChangeListener(ThemeMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int index) {
        // Selecting page 1 pauses loading and page 2 resumes it. Page 0 or any higher index leaves
        // loading as it was, and the scroll callbacks do nothing.
        if (index == 1) {
            ThumbnailLoader.getInstance(activity.getApplicationContext()).pauseLoading();
        } else if (index == 2) {
            ThumbnailLoader.getInstance(activity.getApplicationContext()).resumeLoading();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int index, float positionOffset, int positionOffsetPixels) {
    }
}
