/*
 * Pads a view by the system-bar and cutout insets, plus the keyboard inset when includeIme is set,
 * on top of fixed base paddings. It then passes the insets to an optional callback and returns
 * them unchanged.
 */
package org.miriren.gramophone.logic

import android.view.View

import androidx.core.graphics.Insets
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding

import kotlin.math.max

import org.miriren.gramophone.ui.MainActivity

class GramophoneExtensionsInsetsListener(
    val includeIme: Boolean,
    val anchorView: View,
    val paddingStart: Int,
    val paddingTop: Int,
    val paddingEnd: Int,
    val paddingBottom: Int,
    val onInsets: ((Insets) -> Unit)?,
) : OnApplyWindowInsetsListener {

    override fun onApplyWindowInsets(view: View, compat: WindowInsetsCompat): WindowInsetsCompat {

        // The keyboard inset counts only when includeIme is set.
        val insets = compat.getInsets(
            WindowInsetsCompat.Type.systemBars()
                    or WindowInsetsCompat.Type.displayCutout()
                    or (if (includeIme) WindowInsetsCompat.Type.ime() else 0)
        )

        // Top gets only the base padding. Bottom takes the larger of the bottom inset and the
        // player sheet's bottomPadding, which is 0 unless the context is a MainActivity; e.g.
        // inset 48, sheet 120 and base 8 give 128.
        val bottomSheetHeight = (anchorView.context as? MainActivity)?.playerBottomSheet?.bottomPadding ?: 0
        view.updatePadding(
            left = paddingStart + insets.left,
            top = paddingTop,
            right = paddingEnd + insets.right,
            bottom = max(insets.bottom, bottomSheetHeight) + paddingBottom
        )
        onInsets?.invoke(insets)
        return compat
    }
}
