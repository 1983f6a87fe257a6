/*
 * Copies an animator's current ARGB value onto a fixed group of player-sheet views chosen by type.
 * ArtworkColorLoader uses types 0 to 3 for its background, primary, secondary-container and
 * on-secondary-container animators. Types 4 to 6 repeat the views of 0 to 2, and any other value
 * acts like 3.
 */
package app.player

import android.animation.ValueAnimator
import android.content.res.ColorStateList
import org.miriren.gramophone.ui.components.PlayerBottomSheet

// 按 type 把动画当前的颜色应用到播放面板的视图上
class SheetColorUpdater(val sheet: PlayerBottomSheet, val type: Int) : ValueAnimator.AnimatorUpdateListener {
    /**
     * animatedValue is cast to Int, so the animator must produce Int values, as ofArgb does. A
     * float animator would throw ClassCastException here.
     */
    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (type) {
            0 -> {
                // The background color fills both background views so they stay the same shade
                // during the fade.
                sheet.backgroundView.setBackgroundColor(animator.animatedValue as Int)
                sheet.secondaryBackgroundView.setBackgroundColor(animator.animatedValue as Int)
            }
            1 -> {
                // Each tint is a single-state ColorStateList, so pressed, disabled and other
                // states all show the same color.
                sheet.slider.thumbTintList = ColorStateList.valueOf(animator.animatedValue as Int)
                sheet.slider.trackActiveTintList = ColorStateList.valueOf(animator.animatedValue as Int)
                sheet.seekBar.progressTintList = ColorStateList.valueOf(animator.animatedValue as Int)
                sheet.seekBar.thumbTintList = ColorStateList.valueOf(animator.animatedValue as Int)
            }
            2 -> {
                // Secondary progress and the control button background share the container color.
                sheet.seekBar.secondaryProgressTintList = ColorStateList.valueOf(animator.animatedValue as Int)
                sheet.controlButton.backgroundTintList = ColorStateList.valueOf(animator.animatedValue as Int)
            }
            3 -> {
                // The icon color is paired with the type 2 button background.
                sheet.controlButton.iconTint = ColorStateList.valueOf(animator.animatedValue as Int)
            }
            // Same views as type 0.
            4 -> {
                sheet.backgroundView.setBackgroundColor(animator.animatedValue as Int)
                sheet.secondaryBackgroundView.setBackgroundColor(animator.animatedValue as Int)
            }
            5 -> {
                sheet.slider.thumbTintList = ColorStateList.valueOf(animator.animatedValue as Int)
                sheet.slider.trackActiveTintList = ColorStateList.valueOf(animator.animatedValue as Int)
                sheet.seekBar.progressTintList = ColorStateList.valueOf(animator.animatedValue as Int)
                sheet.seekBar.thumbTintList = ColorStateList.valueOf(animator.animatedValue as Int)
            }
            6 -> {
                sheet.seekBar.secondaryProgressTintList = ColorStateList.valueOf(animator.animatedValue as Int)
                sheet.controlButton.backgroundTintList = ColorStateList.valueOf(animator.animatedValue as Int)
            }
            else -> {
                sheet.controlButton.iconTint = ColorStateList.valueOf(animator.animatedValue as Int)
            }
        }
    }
}
