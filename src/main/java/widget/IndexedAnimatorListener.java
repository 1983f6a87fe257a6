/*
 * Animator listener that clears the animator field of the WavyLoadingDrawable held as target when
 * an animation ends; start, cancel and repeat do nothing.
 */
package widget;

import android.animation.Animator;

import app.player.WavyLoadingDrawable;

/**
 * An animator listener chosen by kind; kind 12, the end of the wave drawable's animator, is the
 * only kind in the program.
 */
public final class IndexedAnimatorListener implements Animator.AnimatorListener {
    public final int kind;
    public final Object target;

    public IndexedAnimatorListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * A cancelled animator also ends, so the field is cleared after a cancel too; target must be a
     * WavyLoadingDrawable, or the cast throws.
     */
    @Override
    public final void onAnimationEnd(Animator animator) {
        ((WavyLoadingDrawable) this.target).animator = null;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }
}
