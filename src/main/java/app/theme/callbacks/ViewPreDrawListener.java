/*
 * One-shot pre-draw hook: just before the view's next draw it removes itself and forwards the
 * stored owner, transition, position and extra to FragmentHost.handlePreDraw.
 */
package app.theme.callbacks;

import android.view.View;
import android.view.ViewTreeObserver;

class ViewPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final FragmentHost owner;
    final View view;
    final FragmentHost.Transition transition;
    final int position;
    final Object extra;

    ViewPreDrawListener(FragmentHost owner, View view, FragmentHost.Transition transition, int position, Object extra) {
        this.owner = owner;
        this.view = view;
        this.transition = transition;
        this.position = position;
        this.extra = extra;
    }

    @Override
    public boolean onPreDraw() {
        // Removing the listener first stops the handler from running again on later frames.
        // Returning true lets this draw go ahead.
        view.getViewTreeObserver().removeOnPreDrawListener(this);
        FragmentHost.handlePreDraw(owner, transition, position, extra);
        return true;
    }
}
