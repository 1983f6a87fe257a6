/*
 * Tests the player sheet by tapping its real views in MainActivity on the writeLibrary songs. play
 * taps a Songs row and waits for that song to play. tap clicks a sheet view and idles, and expand
 * opens the full player. Most tests pause first, so the position and the current song stay put
 * while they assert. writeLongSong adds a 70-second song for tests whose waits must not reach a
 * track's end.
 */
package org.miriren.gramophone

import android.graphics.Color
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.media3.common.Player
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import com.google.android.material.color.MaterialColors
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.miriren.gramophone.ui.MainActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The player sheet and the lists padded above it, driven through MainActivity. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class PlayerSheetTest {
    @get:Rule val tmp = TemporaryFolder()

    private lateinit var activity: MainActivity
    /**
     * These are read through the activity each time, so they are only valid after launch.
     */
    private val sheet get() = activity.playerBottomSheet
    private val player get() = activity.player

    /**
     * This runs before every test, so the library exists before any launch; tests that need the
     * long song write it before play launches the app.
     */
    @Before
    fun writeMusic() = writeLibrary(tmp.root)

    // A song long enough that none of the waits below reaches its end.
    private fun writeLongSong() =
        writeSong(File(tmp.root, "Music/Long/Long.wav"), "Long", "Cal", "Long", 2020, "Jazz", 1, 70)

    private fun launch() {
        activity = AppHarness.launch(tmp.root)
    }

    /** Taps the song titled title in the Songs tab (the app started first if need be): the list plays from it. */
    private fun play(title: String) {
        // The app launches lazily, so a test can first write extra files, such as the long song or
        // an .lrc, that the first scan will see.
        if (!::activity.isInitialized) launch()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerview)
        // Only rows that are laid out are searched, so the title must be on the first screenful.
        fun row() = (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.title).text == title }
        AppHarness.idleUntil { row() != null }
        row()!!.performClick()
        // This waits until playback has reached this song, not merely until something plays.
        AppHarness.idleUntil { player.isPlaying && player.currentMediaItem?.mediaMetadata?.title == title }
    }

    private fun tap(id: Int) {
        sheet.findViewById<View>(id).performClick()
        // Lets the posted UI work and animations from the click run.
        AppHarness.idle(100)
    }

    private fun expand() {
        tap(R.id.preview_player)
        AppHarness.idleUntil { sheet.bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED }
    }

    @Test
    fun sheetButtonsDriveThePlayerAndTheSheet() {
        play("Morning")
        // Starting playback shows the sheet collapsed; only the preview tap expands it.
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet.bottomSheetBehavior.state)
        expand()
        assertEquals(View.VISIBLE, sheet.findViewById<View>(R.id.full_player).visibility)

        // Paused, so that no song ends on its own meanwhile.
        tap(R.id.control)
        assertFalse(player.isPlaying)
        assertEquals("Play", sheet.controlButton.text)
        tap(R.id.next)
        assertEquals(1, player.currentMediaItemIndex)
        tap(R.id.previous)
        assertEquals(0, player.currentMediaItemIndex)
        tap(R.id.control)
        assertTrue(player.isPlaying)
        assertEquals("Pause", sheet.controlButton.text)

        tap(R.id.shuffle)
        assertTrue(player.shuffleModeEnabled)
        assertTrue(sheet.findViewById<MaterialButton>(R.id.shuffle).isChecked)
        val repeat = sheet.findViewById<MaterialButton>(R.id.repeat)
        tap(R.id.repeat)
        // Repeat cycles off, all, one, off; after the third tap the button is unchecked again.
        assertEquals(Player.REPEAT_MODE_ALL, player.repeatMode)
        tap(R.id.repeat)
        assertEquals(Player.REPEAT_MODE_ONE, player.repeatMode)
        assertEquals("Repeat one", repeat.text)
        tap(R.id.repeat)
        assertEquals(Player.REPEAT_MODE_OFF, player.repeatMode)
        assertFalse(repeat.isChecked)

        // Lyrics shows the panel; a tap on it fades it out.
        tap(R.id.lyrics_button)
        assertEquals(View.VISIBLE, sheet.fadeTarget.visibility)
        sheet.fadeTarget.performClick()
        AppHarness.idle(200)
        assertEquals(View.GONE, sheet.fadeTarget.visibility)
        assertEquals(6, shadowOf(sheet.fadeTarget).lastHapticFeedbackPerformed())

        tap(R.id.sheet_collapse)
        AppHarness.idleUntil { sheet.bottomSheetBehavior.state == BottomSheetBehavior.STATE_COLLAPSED }
        assertEquals(6, shadowOf(sheet.findViewById<View>(R.id.sheet_collapse)).lastHapticFeedbackPerformed())
        assertEquals(View.INVISIBLE, sheet.findViewById<View>(R.id.full_player).visibility)
    }

    @Test
    fun dragShowsTheTimeAndReleaseSeeks() {
        writeLongSong()
        play("Long")
        // Paused, so the position stays near the start and the seek on release is the only change.
        tap(R.id.preview_control)
        assertFalse(player.isPlaying)
        expand()
        val bar = sheet.seekBar
        // The bar's max is the duration in ms: 70 s of data at 88200 bytes/s gives 70000.
        assertEquals(player.duration.toInt(), bar.max)
        val at = IntArray(2).also { bar.getLocationInWindow(it) }
        // Touches go to the window's decor view, at the bar's vertical centre and at an x measured
        // along its track between the paddings.
        val y = at[1] + bar.height / 2f
        val width = bar.width - bar.paddingLeft - bar.paddingRight
        val window = activity.window.decorView
        fun touch(action: Int, fraction: Float) {
            val x = at[0] + bar.paddingLeft + width * fraction
            val now = SystemClock.uptimeMillis()
            window.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0))
            AppHarness.idle(20)
        }
        val before = player.currentPosition
        touch(MotionEvent.ACTION_DOWN, 0.1f)
        touch(MotionEvent.ACTION_MOVE, 0.5f)
        touch(MotionEvent.ACTION_MOVE, 0.93f)
        // At 0.93 of 70000 ms the progress is about 65100, shown as 1:05, so the label starts with
        // 1:0.
        val progress = bar.progress
        assertTrue(sheet.isUserSeeking)
        assertFalse(sheet.waveDrawable.active)
        assertEquals("%d:%02d".format(progress / 60000, progress / 1000 % 60), sheet.positionText.text)
        assertTrue(sheet.positionText.text.startsWith("1:0"))
        // While dragging, the player does not seek; only the label follows the thumb.
        assertEquals(before, player.currentPosition)

        touch(MotionEvent.ACTION_UP, 0.93f)
        assertFalse(sheet.isUserSeeking)
        // Release seeks to the dragged progress, within 50 ms.
        assertEquals(progress.toDouble(), player.currentPosition.toDouble(), 50.0)
    }

    @Test
    fun waveMovesOnlyWhilePlaying() {
        play("Morning")
        // A second of playing lets the wave's amplitude reach full.
        AppHarness.idle(1000)
        assertTrue(sheet.waveDrawable.active)
        assertEquals(1f, sheet.waveDrawable.amplitudeFraction)
        tap(R.id.preview_control)
        // After a pause and 700 ms, the amplitude has fallen to zero and its animator has been
        // released.
        AppHarness.idle(700)
        assertFalse(sheet.waveDrawable.active)
        assertEquals(0f, sheet.waveDrawable.amplitudeFraction)
        assertNull(sheet.waveDrawable.animator)
    }

    @Test
    fun artworkRecoloursTheSheetAndNoArtworkRestoresTheTheme() {
        launch()
        // Read before any artwork is applied, as the baseline to compare against.
        val themePrimary = MaterialColors.getColor(activity, R.attr.colorPrimary, 0)
        play("Morning")
        // The test takes a non-null wrappedContext as the cover's colours having been applied; the
        // extra idle lets the colour animation finish.
        AppHarness.idleUntil { sheet.wrappedContext != null }
        AppHarness.idle(400)
        // Content-based colour from the green cover: a green primary, animated onto the seek bar.
        val hsv = FloatArray(3).also { Color.colorToHSV(sheet.sheet_colorPrimary, it) }
        // The hue from HSV is in degrees; 90 to 150 is the green band.
        assertTrue("hue ${hsv[0]}", hsv[0] in 90f..150f)
        assertEquals(sheet.sheet_colorPrimary, sheet.seekBar.progressTintList!!.defaultColor)

        // Ember's album has no cover: the theme's colours come back.
        play("Ember")
        // Beta's folders hold no cover file, so the album-art lookup fails and wrappedContext
        // returns to null.
        AppHarness.idleUntil { sheet.wrappedContext == null }
        AppHarness.idle(400)
        assertEquals(themePrimary, sheet.sheet_colorPrimary)
        assertEquals(themePrimary, sheet.seekBar.progressTintList!!.defaultColor)
    }

    @Test
    fun tappingALyricLineSeeksThereAndPlays() {
        writeLongSong()
        // The [ar:...] line is a tag, not a timed line, so the list shows just the two timed
        // lines.
        File(tmp.root, "Music/Long/Long.lrc").writeText("[ar:Cal]\n[00:00.50]First line\n[00:40.20]Second line\n")
        play("Long")
        // Paused first, so the later isPlaying proves that tapping a line starts playback.
        tap(R.id.preview_control)
        expand()
        tap(R.id.lyrics_button)
        val lyrics = sheet.findViewById<RecyclerView>(R.id.lyrics)
        AppHarness.idle(100)
        val lines = (0 until lyrics.childCount).map { lyrics.getChildAt(it) }
        assertEquals(listOf("First line", "Second line"), lines.map { it.findViewById<TextView>(R.id.title).text.toString() })
        lines[1].performClick()
        AppHarness.idle(100)
        assertTrue(player.isPlaying)
        // The second line is at 40.20 s, or 40200 ms; the 1.8 s of slack covers playback during
        // the idle.
        assertTrue("${player.currentPosition}", player.currentPosition in 40200L..42000L)
    }

    @Test
    fun queueDialogListsTheQueueAndItsDismissalIsHandled() {
        play("Morning")
        expand()
        tap(R.id.queue)
        val dialog = ShadowDialog.getLatestDialog() as BottomSheetDialog
        assertTrue(dialog.isShowing)
        val list = findList(dialog.window!!.decorView)!!
        // The dialog shows the queue in order, which is the Songs list order, since play queued
        // the songs from there.
        assertEquals(listOf("Morning", "Noon", "Ember", "Spark"), (0 until list.count).map { list.getItemAtPosition(it).toString() })
        // A second tap while it is open opens no second dialog.
        tap(R.id.queue)
        assertSame(dialog, ShadowDialog.getLatestDialog())
        dialog.dismiss()
        AppHarness.idle(100)
        tap(R.id.queue)
        // After dismissal, the next tap builds a new dialog, so the sheet has noticed the
        // dismissal.
        assertNotSame(dialog, ShadowDialog.getLatestDialog())
    }

    /**
     * A depth-first search that returns the first ListView found, or null.
     */
    private fun findList(view: View): ListView? =
        view as? ListView ?: (view as? ViewGroup)?.let { group ->
            (0 until group.childCount).firstNotNullOfOrNull { findList(group.getChildAt(it)) }
        }

    @Test
    fun listsArePaddedAboveTheShownSheet() {
        launch()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerview)
        // No song is queued yet, so the sheet is hidden and the list needs no padding.
        assertEquals(0, list.paddingBottom)
        play("Morning")
        AppHarness.idleUntil { list.paddingBottom > 0 }
        // The padding equals the collapsed sheet's peek height, which is the preview player's
        // height.
        assertEquals(sheet.bottomSheetBehavior.peekHeight, list.paddingBottom)
        assertEquals(sheet.findViewById<View>(R.id.preview_player).height, list.paddingBottom)

        // The queue empties: the sheet hides, the padding goes, the sheet is collapsed for next time.
        expand()
        // Emptying the queue while the sheet is expanded must hide the sheet and reset it to
        // collapsed.
        player.clearMediaItems()
        AppHarness.idleUntil { list.paddingBottom == 0 }
        assertEquals(View.GONE, sheet.visibility)
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet.bottomSheetBehavior.state)
    }
}
