/*
 * Runs a swipe-dismiss settle animation one frame at a time. Each run moves the drag helper on
 * and, while it is still settling, posts itself again for the view's next animation frame. When
 * settling ends, or there is no drag helper, it passes the view to the behavior's dismiss
 * listener, but only if it was built for a dismissal and the listener is set.
 */
package app.swipe;

import android.view.View;

import com.google.android.material.behavior.SwipeDismissBehavior;

import java.util.WeakHashMap;

import draghelper.DragHelper;

import transientbar.DismissListener;

import viewcompat.AnimationPoster;
import viewcompat.ViewCompatCore;

public final class SettleRunnable implements Runnable {
    public final SwipeDismissBehavior behavior;
    public final boolean shouldDismiss;
    public final View view;

    public SettleRunnable(SwipeDismissBehavior swipeDismissBehavior, View view, boolean shouldDismiss) {
        this.behavior = swipeDismissBehavior;
        this.view = view;
        this.shouldDismiss = shouldDismiss;
    }

    @Override
    public final void run() {
        DragHelper dragHelper = this.behavior.l;
        if (dragHelper == null || !dragHelper.continueSettling()) {
            if (this.shouldDismiss) {
                DismissListener listener = this.behavior.m;
                if (listener != null) {
                    listener.onDismiss(this.view);
                    return;
                }
                return;
            }
            return;
        }
        View target = this.view;
        WeakHashMap viewMap = ViewCompatCore.viewMap;
        AnimationPoster.postOnAnimation(target, this);
    }
}
