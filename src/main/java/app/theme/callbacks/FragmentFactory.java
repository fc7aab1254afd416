/*
 * Maps a post id to the list fragment class that shows it and builds it through
 * BaseListFragment.newInstance.
 */
package app.theme.callbacks;

public class FragmentFactory {

    private static final String TAG = FragmentFactory.class.getSimpleName();

    public static BaseListFragment create(int postID) {
        BaseListFragment fragment;
        // Only two ids are accepted: 101 gives a ThemeListFragment and 102 a PagedFragment, each
        // passed the id. Any other id, such as 103, throws IllegalArgumentException.
        switch (postID) {
            case 101:
                fragment = BaseListFragment.newInstance(ThemeListFragment.class, postID);
                break;
            case 102:
                fragment = BaseListFragment.newInstance(PagedFragment.class, postID);
                break;
            default:
                throw new IllegalArgumentException("wrong postid:" + postID);
        }
        return fragment;
    }
}
