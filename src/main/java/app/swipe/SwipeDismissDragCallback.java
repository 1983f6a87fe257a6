/*
 * A drag callback that lets a swipe-dismiss behavior move a view sideways and decide on release
 * whether to dismiss it. Capturing a drag records the pointer and the view's starting left edge.
 * Movement is then held to the allowed side for the layout direction, alpha fades with distance,
 * and release either snaps the view back or slides it one view width away. The settle is finished
 * by SettleRunnable posted on animation frames, and drag states pause and restore the bar's
 * dismiss timeout.
 */
package app.swipe;

import android.view.View;
import android.view.ViewParent;

import com.bumptech.glide.e_2;
import com.google.android.material.behavior.SwipeDismissBehavior;

import java.util.WeakHashMap;

import transientbar.DismissListener;
import transientbar.DismissTimeoutManager;
import transientbar.TransientBar;

import viewcompat.AnimationPoster;
import viewcompat.LayoutDirections;
import viewcompat.ViewCompatCore;

public final class SwipeDismissDragCallback extends e_2 {
    /**
     * Left edge when the current capture began. Every clamp, fade and release decision is measured
     * from it.
     */
    public int initialLeft;
    public final SwipeDismissBehavior behavior;
    /**
     * Holds -1 when no pointer has the view, so O turns away a second pointer while one is
     * dragging.
     */
    public int activePointerId;

    public SwipeDismissDragCallback(SwipeDismissBehavior swipeDismissBehavior) {
        this.behavior = swipeDismissBehavior;
        this.activePointerId = -1;
    }

    // Limits horizontal dragging to the configured swipe direction.
    @Override
    public final int l(View view, int left) {
        WeakHashMap viewMap = ViewCompatCore.viewMap;
        int min;
        int max;
        // Layout direction 1 means right-to-left.
        boolean isRtl = LayoutDirections.getLayoutDirection(view) == 1;
        int direction = this.behavior.p;
        // Direction 0 allows movement only toward the right in LTR and the left in RTL. Direction
        // 1 allows only the opposite side, and any other value allows both. For example, LTR with
        // direction 0, initialLeft 0 and width 300 holds left between 0 and 300.
        if (direction == 0) {
            if (isRtl) {
                min = this.initialLeft - view.getWidth();
                max = this.initialLeft;
            } else {
                min = this.initialLeft;
                max = view.getWidth() + min;
            }
        } else if (direction == 1) {
            if (isRtl) {
                min = this.initialLeft;
                max = view.getWidth() + min;
            } else {
                min = this.initialLeft - view.getWidth();
                max = this.initialLeft;
            }
        } else {
            min = this.initialLeft - view.getWidth();
            max = view.getWidth() + this.initialLeft;
        }
        return Math.min(Math.max(min, left), max);
    }

    // Keeps the view at its current vertical position.
    @Override
    public final int m(View view, int top) {
        return view.getTop();
    }

    // Horizontal drag range of the view.
    @Override
    public final int y(View view) {
        return view.getWidth();
    }

    // Remembers the pointer and start position when a drag begins.
    @Override
    public final void G(View view, int pointerId) {
        this.activePointerId = pointerId;
        this.initialLeft = view.getLeft();
        ViewParent parent = view.getParent();
        if (parent != null) {
            SwipeDismissBehavior swipeDismissBehavior = this.behavior;
            // Asks the parent to stop intercepting touches for this gesture, with the behavior's o
            // flag set to true only around that call.
            swipeDismissBehavior.o = true;
            parent.requestDisallowInterceptTouchEvent(true);
            swipeDismissBehavior.o = false;
        }
    }

    // Pauses the dismiss timeout while dragging and restores it when idle.
    @Override
    public final void H(int state) {
        DismissListener listener = this.behavior.m;
        if (listener != null) {
            TransientBar bar = listener.bar;
            // State 0 restores the timeout and states 1 and 2 pause it. Other values leave it as
            // it is.
            if (state == 0) {
                DismissTimeoutManager.getInstance().restoreTimeout(bar.managerCallback);
            } else if (state == 1 || state == 2) {
                DismissTimeoutManager.getInstance().pauseTimeout(bar.managerCallback);
            }
        }
    }

    // Fades the view out between the alpha start and end distances.
    @Override
    public final void I(View view, int left, int top) {
        float alphaStart = ((float) view.getWidth()) * this.behavior.r;
        float alphaEnd = ((float) view.getWidth()) * this.behavior.s;
        float distance = (float) Math.abs(left - this.initialLeft);
        if (distance <= alphaStart) {
            view.setAlpha(1.0f);
        } else if (distance >= alphaEnd) {
            view.setAlpha(0.0f);
        } else {
            // A straight fade between the two distances. For example, width 400 with r 0.1 and s
            // 0.6 gives 40 and 240, so a distance of 140 gives alpha 0.5.
            view.setAlpha(Math.min(Math.max(0.0f, 1.0f - ((distance - alphaStart) / (alphaEnd - alphaStart))), 1.0f));
        }
    }

    // Settles the view back in place or off screen when it is released.
    @Override
    public final void J(View view, float xVelocity, float yVelocity) {
        int targetLeft;
        boolean dismiss;
        // Releasing frees the capture, so any pointer can start the next drag.
        this.activePointerId = -1;
        int width = view.getWidth();
        // A fling decides by direction alone. Any sideways velocity dismisses when the direction
        // is 2, only a velocity toward the allowed side dismisses for 0 and 1, and other values
        // never dismiss.
        if (xVelocity != 0.0f) {
            WeakHashMap viewMap = ViewCompatCore.viewMap;
            boolean isRtl = LayoutDirections.getLayoutDirection(view) == 1;
            int direction = this.behavior.p;
            if (direction == 2) {
                dismiss = true;
            } else if (direction == 0) {
                dismiss = isRtl ? xVelocity < 0.0f : xVelocity > 0.0f;
            } else if (direction == 1) {
                dismiss = isRtl ? xVelocity > 0.0f : xVelocity < 0.0f;
            } else {
                dismiss = false;
            }
        } else {
            // With no velocity, the drag distance decides. For example, width 300 and q 0.5 give a
            // threshold of 150, so moving 160 pixels either way dismisses.
            int distance = view.getLeft() - this.initialLeft;
            int threshold = Math.round(((float) view.getWidth()) * this.behavior.q);
            dismiss = Math.abs(distance) >= threshold;
        }
        // A snap back targets the start. A dismissal moves one width away: to the left after a
        // leftward fling, and otherwise toward whichever side the view has already moved.
        if (!dismiss) {
            targetLeft = this.initialLeft;
        } else if (xVelocity < 0.0f) {
            targetLeft = this.initialLeft - width;
        } else if (view.getLeft() >= this.initialLeft) {
            targetLeft = this.initialLeft + width;
        } else {
            targetLeft = this.initialLeft - width;
        }
        // If settling starts, SettleRunnable finishes the motion and dismisses afterwards. If the
        // call returns false, any dismissal happens at once.
        if (this.behavior.l.settleCapturedViewAt(targetLeft, view.getTop())) {
            SettleRunnable settleRunnable = new SettleRunnable(this.behavior, view, dismiss);
            WeakHashMap viewMap = ViewCompatCore.viewMap;
            AnimationPoster.postOnAnimation(view, settleRunnable);
        } else if (dismiss) {
            DismissListener listener = this.behavior.m;
            if (listener != null) {
                listener.onDismiss(view);
            }
        }
    }

    // Captures only the active pointer on a view that may be swiped.
    @Override
    public final boolean O(View view, int pointerId) {
        int currentPointerId = this.activePointerId;
        return (currentPointerId == -1 || currentPointerId == pointerId) && this.behavior.w(view);
    }
}
