package app.theme.callbacks;

/**
 * Runs a fragment transition's step that must wait until its view is laid out, as
 * ViewPreDrawListener hands it over just before the first draw.
 */
class FragmentHost {
    interface Transition {
        void onPreDraw(FragmentHost owner, int position, Object extra);
    }

    /**
     * Calls the transition at once, on the caller's thread, with the same arguments.
     */
    static void handlePreDraw(FragmentHost owner, Transition transition, int position, Object extra) {
        transition.onPreDraw(owner, position, extra);
    }
}
