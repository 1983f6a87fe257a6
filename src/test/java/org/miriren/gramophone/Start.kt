/*
 * Launches the app on a given or generated music folder and lets it run for a simulated second. It
 * then draws the decor view into an ARGB bitmap and writes that bitmap as a PNG. The NATIVE
 * graphics mode is what makes Robolectric draw real pixels.
 */
package org.miriren.gramophone

import android.graphics.Bitmap
import android.graphics.Canvas
import java.io.File
import java.nio.file.Files
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (README): runs MainActivity in Robolectric, the host, on the music folder
 * given by -Dmusic (default: a few short tagged WAV files written here), and saves a screenshot
 * of the window to target/screen.png. Its name keeps it out of the normal test run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class Start {
    @Test
    fun start() {
        val music = System.getProperty("music")?.let(::File)
            ?: Files.createTempDirectory("music").toFile().also { writeLibrary(it) }
        val activity = AppHarness.launch(music)
        // One simulated second lets the background scan post its lists and the first frame lay
        // out.
        AppHarness.idle(1000)
        val window = activity.window.decorView
        val bitmap = Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888)
        window.draw(Canvas(bitmap))
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("start: ${activity.libraryViewModel.songList.value!!.size} songs from $music; screenshot target/screen.png")
    }
}
