/*
 * Finishes a fade animation: kind 0 hides the view and clears its fade-out tag, any other kind
 * clears the fade-in tag, and either then runs the optional callback.
 */
package org.miriren.gramophone.logic

import android.view.View

import org.miriren.gramophone.R

class GramophoneExtensionsAnimationRunnable(
    val view: View,
    val callback: (() -> Unit)?,
    val kind: Int
): Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                view.visibility = View.GONE
                view.setTag(R.id.fade_out_animation, null)
                callback?.invoke()
            }
            else -> {
                view.setTag(R.id.fade_in_animation, null)
                callback?.invoke()
            }
        }
    }
}
