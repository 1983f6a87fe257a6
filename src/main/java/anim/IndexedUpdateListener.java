/*
 * On each animation frame, copies the animator's current value into the target drawable's
 * amplitudeFraction and asks the drawable to redraw.
 */
package anim;

import android.animation.ValueAnimator;

import app.player.WavyLoadingDrawable;

/**
 * An animator update listener chosen by kind; kind 3, the wave drawable's amplitudeFraction, is
 * the only kind in the program.
 */
public final class IndexedUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final Object target;

    public IndexedUpdateListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * The target must be a WavyLoadingDrawable and the animator must produce Float values, or the
     * casts throw ClassCastException.
     */
    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        WavyLoadingDrawable drawable = (WavyLoadingDrawable) this.target;
        drawable.amplitudeFraction = (Float) animator.getAnimatedValue();
        drawable.invalidateSelf();
    }
}
