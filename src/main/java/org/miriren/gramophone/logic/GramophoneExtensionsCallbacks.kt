/*
 * Serves three unrelated callbacks from one object: text-track info for a DefaultTrackSelector,
 * window-inset handling for an AppBarLayout, and an image load bridged into a future. Each method
 * reinterprets the three constructor values by casting first, second and third to its own types,
 * so an instance only works for the role its values were built for, and any other call throws
 * ClassCastException.
 */
package org.miriren.gramophone.logic

import android.net.Uri
import android.view.View

import androidx.cardview.widget.`CardView$1`
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.graphics.Insets
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.children
import androidx.media3.common.TrackGroup
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector

import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.request.allowHardware
import coil3.size.Size

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout

class GramophoneExtensionsCallbacks(
    val first: Any?,
    val second: Comparable<*>?,
    val third: Any?
) : DefaultTrackSelector.TrackInfo.Factory<DefaultTrackSelector.TextTrackInfo>, OnApplyWindowInsetsListener,
    CallbackToFutureAdapter.Resolver<String> {

    override fun create(
        rendererIndex: Int,
        trackGroup: TrackGroup,
        formatSupports: IntArray
    ): List<DefaultTrackSelector.TextTrackInfo> {
        // first must be the selector Parameters, while second and third pass through as nullable
        // strings.
        return DefaultTrackSelector.TextTrackInfo.createForTrackGroup(
            rendererIndex, trackGroup, first as DefaultTrackSelector.Parameters,
            formatSupports, second as String?, third as String?
        )
    }

    override fun onApplyWindowInsets(view: View, compat: WindowInsetsCompat):
            WindowInsetsCompat {
        // first is an optional callback, and second and third are extra start and end title
        // margins; the !! below requires them to be non-null once a CollapsingToolbarLayout child
        // exists.
        val insetsCallback = first as ((Insets) -> Unit)?
        val extraMarginStart = (second as Int?)
        val extraMarginEnd = (third as Int?)
        val insets = compat.getInsets(
            WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout()
        )
        for (child in (view as AppBarLayout).children) {
            if (child is CollapsingToolbarLayout) {
                child.apply {
                    // Only touch the margins when they actually change
                    val marginStart = extraMarginStart!! + when (layoutDirection) {
                        View.LAYOUT_DIRECTION_LTR -> insets.left
                        else -> insets.right
                    }
                    if (marginStart != expandedTitleMarginStart) {
                        expandedTitleMarginStart = marginStart
                    }
                    val marginEnd = extraMarginEnd!! + when (layoutDirection) {
                        View.LAYOUT_DIRECTION_RTL -> insets.left
                        else -> insets.right
                    }
                    if (marginEnd != expandedTitleMarginEnd) {
                        expandedTitleMarginEnd = marginEnd
                    }
                }
            }
            // Every child gets the side insets as padding, while the app bar itself takes only the
            // top inset.
            child.setPadding(insets.left, 0, insets.right, 0)
        }
        view.setPadding(0, insets.top, 0, 0)
        val insetsIgnoringVisibility =
            compat.getInsetsIgnoringVisibility(
                WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout()
            )
        insetsCallback?.invoke(insets)
        // The returned copy zeroes the top in both the visible and the ignoring-visibility insets,
        // so whatever receives it does not pad for the status bar again; the callback above still
        // saw the full top.
        return WindowInsetsCompat.Builder(compat)
            .setInsets(
                WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout(),
                Insets.of(insets.left, 0, insets.right, insets.bottom)
            )
            .setInsetsIgnoringVisibility(
                WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout(),
                Insets.of(insetsIgnoringVisibility.left, 0, insetsIgnoringVisibility.right, insetsIgnoringVisibility.bottom)
            ).build()
    }

    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<String>): String {
        val service = first as GramophonePlaybackService
        val uri = second as Uri
        // The limit field of third sets a square target size, and allowHardware(false) rules out
        // hardware bitmaps.
        val circularArtworkRadius = third as `CardView$1`
        val loader = SingletonImageLoader.get(service)
        val request = ImageRequest.Builder(service)
            .data(uri)
            .size(
                Size(
                    circularArtworkRadius.limit,
                    circularArtworkRadius.limit
                )
            )
            .allowHardware(false)
            .target(`CardView$1`(28, completer, completer))
            .build()
        val disposable = loader.enqueue(request)
        // Cancelling the future disposes the request on the service's main executor, and the
        // returned string only labels the future for debugging.
        completer.addCancellationListener(
            {
                disposable.dispose()
            }, service.mainExecutor
        )
        return "coil load for $uri"
    }
}
