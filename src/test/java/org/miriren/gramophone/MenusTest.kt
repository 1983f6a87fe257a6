/*
 * Drives the song menus through the real activity on the small writeLibrary library. launch writes
 * and opens the library, and tab selects a library tab and returns its page's list. The popup
 * helpers read and click the popup menu in the newest window the window manager holds. Each test
 * then checks the player's queue or the screen a menu item opened. launch must run before any
 * helper, since they all read activity.
 */
package org.miriren.gramophone

import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerImpl
import android.widget.ListView
import android.widget.TextView
import androidx.media3.common.Player
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.miriren.gramophone.ui.MainActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowWindowManagerImpl
import screens.SongListFragment
import screens.ViewPagerFragment

/** The song popup menu, Play next from the other lists, and the albums grid. */
@RunWith(RobolectricTestRunner::class)
class MenusTest {
    /**
     * A fresh folder for each test; launch writes the Music tree into it and the activity scans
     * it.
     */
    @get:Rule val tmp = TemporaryFolder()

    private lateinit var activity: MainActivity

    private fun launch() {
        writeLibrary(tmp.root)
        activity = AppHarness.launch(tmp.root)
    }

    private val player: Player get() = activity.player!!

    private fun queue() = (0 until player.mediaItemCount).map { player.getMediaItemAt(it).mediaMetadata.title.toString() }

    // The list of a library tab, that tab selected as a user would.
    private fun tab(index: Int): RecyclerView {
        activity.findViewById<TabLayout>(R.id.tab_layout).getTabAt(index)!!.select()
        AppHarness.idle(100)
        // The page is found under the tag "f" plus the tab index; the idle before it lets the
        // pager create that page.
        val pager = activity.supportFragmentManager.findFragmentById(R.id.container) as ViewPagerFragment
        return pager.childFragmentManager.findFragmentByTag("f$index")!!.requireView() as RecyclerView
    }

    /**
     * This is an adapter position, so the header row counts: in the Songs tab, position 1 is the
     * first song. It throws if that row isn't laid out.
     */
    private fun row(list: RecyclerView, position: Int): View = list.findViewHolderForAdapterPosition(position)!!.itemView

    private fun rowTitles(list: RecyclerView) =
        (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.title).text.toString() }

    // The list of the popup menu shown last: appcompat's PopupMenu shows it in a window of its own.
    private fun popupList(): ListView {
        fun find(view: View): ListView? = when (view) {
            is ListView -> view
            is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        val windows = Shadow.extract<ShadowWindowManagerImpl>(activity.windowManager as WindowManagerImpl).views
        // Windows are searched newest first, so the popup shown last is found before older windows
        // such as the activity's own.
        return windows.asReversed().firstNotNullOf { find(it) }
    }

    private fun popupTitles(): List<String> {
        val adapter = popupList().adapter
        return (0 until adapter.count).map { (adapter.getItem(it) as MenuItem).title.toString() }
    }

    private fun clickPopupItem(title: String) {
        val list = popupList()
        val index = popupTitles().indexOf(title)
        // The list's item click listener runs the chosen menu item; no row view is needed for
        // that.
        list.performItemClick(null, index, list.adapter.getItemId(index))
    }

    // The album or artist screen once "Go to" has opened it: its title and its songs.
    private fun openedScreen(): List<String> {
        // Go to replaces the container's fragment with a SongListFragment; the extra idle lets its
        // list lay out its rows.
        AppHarness.idleUntil { activity.supportFragmentManager.findFragmentById(R.id.container) is SongListFragment }
        AppHarness.idle(100)
        val view = activity.supportFragmentManager.findFragmentById(R.id.container)!!.requireView()
        return listOf(view.findViewById<TextView>(R.id.title).text.toString()) +
            rowTitles(view.findViewById(R.id.recyclerview))
    }

    // Plays the Songs tab from its row at position, then pauses, so the current item stays.
    private fun playFrom(position: Int) {
        row(tab(0), position).performClick()
        AppHarness.idleUntil { player.mediaItemCount == 4 && player.isPlaying }
        player.pause()
        AppHarness.idleUntil { !player.isPlaying }
        // The clock may have moved on past the end of a short song while the player started.
        player.seekTo(position - 1, 0)
        AppHarness.idleUntil { player.currentMediaItemIndex == position - 1 }
    }

    @Test
    fun songMenu() {
        launch()
        // Songs tab: header, then Morning, Noon, Ember, Spark.
        playFrom(2)
        assertEquals(1, player.currentMediaItemIndex)
        // Noon is current, so Play next on Spark (row 4) puts Spark at queue index 2, ahead of the
        // rest of the queue.
        row(tab(0), 4).findViewById<View>(R.id.more).performClick()
        assertEquals(listOf("Play next", "Go to album", "Go to artist", "Details"), popupTitles())
        clickPopupItem("Play next")
        AppHarness.idleUntil { player.mediaItemCount == 5 }
        assertEquals(listOf("Morning", "Noon", "Spark", "Ember", "Spark"), queue())

        // A long click also opens the row's menu; row 3 is Ember, from album Beta.
        row(tab(0), 3).performLongClick()
        clickPopupItem("Go to album")
        // The opened screen gives its title first, then its songs: Spark (stored track 1) before
        // Ember (stored 2001).
        assertEquals(listOf("Beta", "Spark", "Ember"), openedScreen())
        activity.onBackPressedDispatcher.onBackPressed()
        AppHarness.idle(100)
        row(tab(0), 3).performLongClick()
        clickPopupItem("Go to artist")
        assertEquals(listOf("Bob", "Ember", "Spark"), openedScreen())
        activity.onBackPressedDispatcher.onBackPressed()
        AppHarness.idle(100)

        // Morning has no disc number: its row is left empty, not "null".
        row(tab(0), 1).performLongClick()
        clickPopupItem("Details")
        val dialog = ShadowDialog.getLatestDialog()
        // Song paths are stored canonical, so the expected path is made canonical too; 0:02 is
        // Morning's two seconds.
        val path = java.io.File(tmp.root, "Music/Alpha/01 Morning.wav").canonicalPath
        assertEquals(
            listOf("Morning", "Ann", "Alpha", "Ann", "1", "", "2001", "Jazz", path, "audio/x-wav", "0:02"),
            listOf(
                R.id.title, R.id.artist, R.id.album, R.id.album_artist, R.id.track_number, R.id.disc_number,
                R.id.year, R.id.genre, R.id.path, R.id.mime, R.id.duration
            ).map { dialog.findViewById<TextView>(it).text.toString() }
        )
    }

    @Test
    fun playNextFromEachList() {
        launch()
        // Morning becomes current at queue index 0, so each Play next inserts right after it, and
        // the newest inserted songs sit at indices 1 to size.
        playFrom(1)
        // tab, row (the albums grid has its header at 0), the songs that row's Play next inserts
        val rows = listOf(
            Triple(1, 2, listOf("Spark", "Ember")),
            Triple(2, 0, listOf("Morning", "Noon")),
            Triple(3, 1, listOf("Noon", "Ember", "Spark")),
            Triple(4, 1, listOf("Ember", "Spark")),
            Triple(5, 0, listOf("Ember", "Morning")),
        )
        for ((index, position, songs) in rows) {
            // This is read again each round, since every insert grows the queue.
            val count = player.mediaItemCount
            row(tab(index), position).findViewById<View>(R.id.more).performClick()
            clickPopupItem("Play next")
            AppHarness.idleUntil { player.mediaItemCount == count + songs.size }
            // Earlier inserts are pushed further back, so only the first songs.size items after
            // the current one come from this row.
            assertEquals("tab $index", songs, queue().subList(1, 1 + songs.size))
        }
    }

    @Test
    fun albumsGrid() {
        launch()
        // Tab 1 is the albums grid: row 0 is the header, and rows 1 and 2 are the two album cards.
        val grid = tab(1)
        // The header counts the albums and spans the row; the two cards share the next one.
        val header = row(grid, 0) as TextView
        assertEquals("2 albums", header.text.toString())
        assertEquals(grid.width, header.width)
        // Two cards share a row, so each is half the grid's width (integer division).
        assertEquals(listOf(grid.width / 2, grid.width / 2), listOf(row(grid, 1).width, row(grid, 2).width))

        row(grid, 1).performClick()
        assertEquals(listOf("Alpha", "Morning", "Noon"), openedScreen())
        activity.onBackPressedDispatcher.onBackPressed()
        AppHarness.idle(100)

        row(tab(1), 2).performLongClick()
        // A long click on an album card offers only Play next, unlike a song row's four items.
        assertEquals(listOf("Play next"), popupTitles())
    }
}
