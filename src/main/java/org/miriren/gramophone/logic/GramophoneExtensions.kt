/*
 * fadeOut and blendColor are independent helpers; fadeOut records its animator in a view tag so
 * other code working on the same view can find it.
 */
package org.miriren.gramophone.logic

import android.content.Context
import android.view.View
import android.view.ViewPropertyAnimator
import com.google.android.material.color.MaterialColors
import org.miriren.gramophone.R

/**
 * Fades the view out over duration ms and leaves it GONE, then calls callback. A running fade-in
 * is cancelled; the running fade-out is kept under the view's fade_out_animation tag.
 */
fun View.fadeOut(duration: Long, callback: (() -> Unit)?) {
    (getTag(R.id.fade_in_animation) as ViewPropertyAnimator?)?.cancel()
    val animation = animate().alpha(0f).setDuration(duration)
        .withEndAction(GramophoneExtensionsAnimationRunnable(this, callback, 0))
    // Stored before start, so the tag already holds this animation while it runs.
    setTag(R.id.fade_out_animation, animation)
    animation.start()
}

/**
 * The tonal surface of a colour: with tint, colour layered with the theme's colorPrimary at the
 * Material 3 alpha of that elevation level (level 2: 8 %); without, colour itself.
 */
fun blendColor(color: Int, level: Int, context: Context, tint: Boolean): Int {
    if (!tint) return color
    val alpha = when (level) {
        0 -> 0f
        1 -> 0.05f
        2 -> 0.08f
        3 -> 0.11f
        4 -> 0.12f
        else -> 0.14f
    }
    // If the theme has no colorPrimary, color itself comes back, and layering it over itself
    // leaves color unchanged.
    val primary = MaterialColors.getColor(context, androidx.appcompat.R.attr.colorPrimary, color)
    // Draws primary at alpha over color: level 0 has alpha 0, and every level above 4 uses 0.14.
    return MaterialColors.layer(color, primary, alpha)
}
