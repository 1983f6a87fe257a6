/*
 * Builds a Material color scheme from a media item's artwork and moves the player sheet to it. The
 * artwork bitmap is shrunk and given to DynamicColors as a content source, and theme colors are
 * then read from the wrapped context. Four of those colors are animated with SheetColorUpdater
 * listeners on the main thread and saved in the sheet's sheet_color fields, so the next call
 * animates from them. The remaining colors go straight to applyColorScheme. A missing artwork file
 * switches to the fallback scheme, and any other exception ends the call with nothing else
 * applied.
 */
package app.player

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.Color
import android.provider.MediaStore
import java.io.FileNotFoundException
import com.google.android.material.color.DynamicColors
import com.google.android.material.color.DynamicColorsOptions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield
import androidx.media3.common.MediaItem
import com.google.android.material.color.MaterialColors
import androidx.core.content.ContextCompat
import org.miriren.gramophone.logic.blendColor
import org.miriren.gramophone.R
import org.miriren.gramophone.ui.components.PlayerBottomSheet

// 提取封面取色的完整逻辑
suspend fun PlayerBottomSheet.loadArtworkColors(mediaItem: MediaItem?) {
    try {
        val context = activityContext
        // If the artwork cannot be opened, the exception skips everything below and goes to the
        // catch block.
        val bitmap = MediaStore.Images.Media.getBitmap(context.contentResolver, mediaItem?.mediaMetadata?.artworkUri)
        // With color_accuracy on, a 1000x800 cover scales to 250x200. With it off, the same cover
        // scales to 62x50, which is cheaper to quantize but less precise.
        val divisor = if (prefs.getBoolean("color_accuracy", false)) 4 else 16
        // A side shorter than the divisor scales to 0, which Bitmap rejects with an exception, so
        // this case ends in the silent return in catch.
        val source = Bitmap.createScaledBitmap(
            bitmap,
            bitmap.width / divisor,
            bitmap.height / divisor,
            true
        )

        val builder = DynamicColorsOptions.Builder()
        builder.setContentBasedSource(source)
        // The result is stored on the sheet, and every color read below goes through it. When
        // dynamic color is unavailable the context comes back unwrapped, so the reads return the
        // current theme's colors.
        this.wrappedContext = DynamicColors.wrapContextIfAvailable(this.context, builder.build())

        // Opaque white, used when an attribute is absent.
        val defaultColor = Color.WHITE
        val surface = MaterialColors.getColor(wrappedContext!!, R.attr.colorSurface, defaultColor)
        val onSurface = MaterialColors.getColor(wrappedContext!!, R.attr.colorOnSurface, defaultColor)
        val onSurfaceVariant = MaterialColors.getColor(wrappedContext!!, R.attr.colorOnSurfaceVariant, defaultColor)
        val primary = MaterialColors.getColor(wrappedContext!!, R.attr.colorPrimary, defaultColor)
        val secondaryContainer = MaterialColors.getColor(wrappedContext!!, R.attr.colorSecondaryContainer, defaultColor)
        val onSecondaryContainer = MaterialColors.getColor(wrappedContext!!, R.attr.colorOnSecondaryContainer, defaultColor)
        val surfaceContainerHighest = MaterialColors.getColor(wrappedContext!!, R.attr.colorSurfaceContainerHighest, defaultColor)
        val checkButtonColors = ContextCompat.getColorStateList(wrappedContext!!, R.color.sl_check_button)
        val favButtonColors = ContextCompat.getColorStateList(wrappedContext!!, R.color.sl_fav_button)
        MaterialColors.getColor(wrappedContext!!, R.attr.colorTertiary, defaultColor)
        val accent = MaterialColors.getColor(wrappedContext!!, R.attr.colorAccent, defaultColor)
        val background = blendColor(surface, 2, this.context, true)

        // Each animator runs from the sheet's last applied color to the new one, and the array
        // index is the type given to SheetColorUpdater below, so the two orders must match.
        val animators = arrayOf(
            ValueAnimator.ofArgb(sheet_colorSurfaceContainer, background),
            ValueAnimator.ofArgb(sheet_colorPrimary, primary),
            ValueAnimator.ofArgb(sheet_colorSecondaryContainer, secondaryContainer),
            ValueAnimator.ofArgb(sheet_colorOnSecondaryContainer, onSecondaryContainer)
        )
        animators[0].addUpdateListener(SheetColorUpdater(this, 0))
        animators[0].duration = 300
        animators[1].addUpdateListener(SheetColorUpdater(this, 1))
        animators[1].duration = 300
        animators[2].addUpdateListener(SheetColorUpdater(this, 2))
        animators[2].duration = 300
        animators[3].addUpdateListener(SheetColorUpdater(this, 3))
        animators[3].duration = 300
        // The animators start on the main thread because their update listeners touch views. start
        // returns at once, and the 300 ms animation carries on after this line.
        withContext(Dispatchers.Main) { AnimatorSet().apply { playTogether(*animators) }.start() }

        // Gives cancellation a chance to stop this call before the new colors are saved as the
        // current ones.
        yield()

        // These become the start values for the next call. They are written as soon as the
        // animation starts, not when it ends.
        sheet_colorSurfaceContainer = background
        sheet_colorPrimary = primary
        sheet_colorSecondaryContainer = secondaryContainer
        sheet_colorOnSecondaryContainer = onSecondaryContainer

        // The other colors are applied immediately, without animation.
        withContext(Dispatchers.Main) {
            applyColorScheme(
                onSurface,
                onSurfaceVariant,
                surface,
                primary,
                surfaceContainerHighest,
                checkButtonColors,
                favButtonColors,
                accent
            )
        }
    } catch (e: Exception) {
        // Any failure other than a missing file returns here, leaving the sheet's colors
        // unchanged, although wrappedContext may already have been replaced.
        if (e !is FileNotFoundException) return
        // Launched in a new scope that is not tied to this coroutine, so it is not cancelled with
        // it, and the fallback below does not wait for it.
        CoroutineScope(Dispatchers.Default).launch { handleMissingArtwork() }
        withContext(Dispatchers.Main) { applyFallbackColorScheme() }
    }
}
