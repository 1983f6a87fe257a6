package app.player

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.provider.MediaStore
import java.io.FileNotFoundException
import k5.l_2
import k5.m_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield
import l1.l0_2
import n.c0_2
import org.miriren.gramophone.R
import org.miriren.gramophone.ui.components.PlayerBottomSheet

// 提取封面取色的完整逻辑
suspend fun PlayerBottomSheet.loadArtworkColors(mediaItem: l0_2?) {
    try {
        val context = activityContext
        val bitmap = MediaStore.Images.Media.getBitmap(context.contentResolver, mediaItem?.o?.w)
        // color_accuracy picks the downscale. Example: 1200×1200 artwork becomes 300×300 with
        // divisor 4, or 75×75 with 16. A side shorter than the divisor scales to 0, and
        // createScaledBitmap throws, which the catch drops silently.
        val divisor = if (prefs.getBoolean("color_accuracy", false)) 4 else 16
        val source = Bitmap.createScaledBitmap(
            bitmap,
            bitmap.width / divisor,
            bitmap.height / divisor,
            true
        )

        val builder = c0_2()
        builder.d = source
        builder.e = null
        // Every colour read below resolves against this context built from the scaled artwork.
        this.wrappedContext = l_2.b(this.context, m_2(builder))

        // -1 is the ARGB int for opaque white, used when an attribute is absent.
        val defaultColor = -1
        val surface = t5.f_2.u(R.attr.colorSurface, defaultColor, wrappedContext!!)
        val onSurface = t5.f_2.u(R.attr.colorOnSurface, defaultColor, wrappedContext!!)
        val onSurfaceVariant = t5.f_2.u(R.attr.colorOnSurfaceVariant, defaultColor, wrappedContext!!)
        val primary = t5.f_2.u(R.attr.colorPrimary, defaultColor, wrappedContext!!)
        val secondaryContainer = t5.f_2.u(R.attr.colorSecondaryContainer, defaultColor, wrappedContext!!)
        val onSecondaryContainer = t5.f_2.u(R.attr.colorOnSecondaryContainer, defaultColor, wrappedContext!!)
        val surfaceContainerHighest = t5.f_2.u(R.attr.colorSurfaceContainerHighest, defaultColor, wrappedContext!!)
        val checkButtonColors = e0.f_2.c(wrappedContext!!, R.color.sl_check_button)
        val favButtonColors = e0.f_2.c(wrappedContext!!, R.color.sl_fav_button)
        t5.f_2.u(R.attr.colorTertiary, defaultColor, wrappedContext!!)
        val accent = t5.f_2.u(R.attr.colorAccent, defaultColor, wrappedContext!!)
        val background = q5.j_2.y(surface, 2, this.context, true)

        // Each animator starts from the stored sheet colour, so a new track blends from what is on
        // screen. Array order must match SheetColorUpdater types 0–3.
        val anime = arrayOf(
            ValueAnimator.ofArgb(sheet_colorSurfaceContainer, background),
            ValueAnimator.ofArgb(sheet_colorCtl, primary),
            ValueAnimator.ofArgb(sheet_colorCt, secondaryContainer),
            ValueAnimator.ofArgb(sheet_colorCb, onSecondaryContainer)
        )
        anime[0].addUpdateListener(SheetColorUpdater(this, 0))
        anime[0].duration = 300
        anime[1].addUpdateListener(SheetColorUpdater(this, 1))
        anime[1].duration = 300
        anime[2].addUpdateListener(SheetColorUpdater(this, 2))
        anime[2].duration = 300
        anime[3].addUpdateListener(SheetColorUpdater(this, 3))
        anime[3].duration = 300
        // ValueAnimator needs a Looper thread and touches views, so it is started on Main.
        withContext(Dispatchers.Main) { AnimatorSet().apply { playTogether(*anime) }.start() }

        yield()

        // Stored after the animation starts, so the next change animates from these targets.
        sheet_colorSurfaceContainer = background
        sheet_colorCtl = primary
        sheet_colorCt = secondaryContainer
        sheet_colorCb = onSecondaryContainer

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
        // Only missing artwork gets the fallback. Any other exception returns with colours
        // unchanged.
        if (e !is FileNotFoundException) return
        // Launched in a fresh scope, so it is not cancelled along with the calling coroutine.
        CoroutineScope(Dispatchers.Default).launch { handleMissingArtwork() }
        withContext(Dispatchers.Main) { applyFallbackColorScheme() }
    }
}
