/*
 * Launches MainActivity on the writeLibrary songs and checks the first screen and the player
 * sheet's visibility; songTitles reads titles straight from the Songs list after forcing a layout.
 */
package org.miriren.gramophone

import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.miriren.gramophone.ui.MainActivity
import org.robolectric.RobolectricTestRunner
import screens.PlayerAwareFragment

/** The start, and each screen showing or hiding the player sheet. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule val tmp = TemporaryFolder()

    private fun songTitles(activity: MainActivity): List<String> {
        val list = activity.findViewById<RecyclerView>(R.id.recyclerview)
        // A layout 4000 pixels tall leaves room for every row, so childCount covers the whole
        // list.
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        // song rows have a subtitle; the header row has none
        return (0 until list.childCount).map { list.getChildAt(it) }
            .filter { it.findViewById<TextView>(R.id.subtitle) != null }
            .map { it.findViewById<TextView>(R.id.title).text.toString() }
    }

    @Test
    fun startsWithSongsTabAndController() {
        writeLibrary(tmp.root)
        val activity = AppHarness.launch(tmp.root)
        assertNotNull(activity.player)
        val expected = activity.libraryViewModel.songList.value!!.map { it.mediaMetadata.title.toString() }
        // Sorting makes this check independent of the view model's order; the next assert then
        // requires the list to show that exact order.
        assertEquals(listOf("Ember", "Morning", "Noon", "Spark"), expected.sorted())
        assertEquals(expected, songTitles(activity))
    }

    @Test
    fun screensShowOrHideThePlayerSheet() {
        writeLibrary(tmp.root)
        val activity = AppHarness.launch(tmp.root)
        val sheet = activity.playerSheet
        // Queueing the songs directly makes the sheet appear without tapping any row.
        activity.player.setMediaItems(activity.libraryViewModel.songList.value!!)
        AppHarness.idleUntil { sheet.visibility == View.VISIBLE }
        // A PlayerAwareFragment built with false hides the sheet while it is on top; back pops it
        // and the sheet returns.
        activity.startFragment(PlayerAwareFragment(R.layout.fragment_list, false))
        AppHarness.idle(100)
        assertEquals(View.GONE, sheet.visibility)
        activity.onBackPressedDispatcher.onBackPressed()
        AppHarness.idle(100)
        assertEquals(View.VISIBLE, sheet.visibility)
    }
}
