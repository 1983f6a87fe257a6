/*
 * Robolectric tests of the Folders and File system tabs over the small library writeLibrary lays
 * out. They drive the real UI: open a tab through the pager, lay out its list, tap rows, press
 * back, and compare row titles and fast-scroll labels. They cover entering and leaving folders,
 * rescans after files change, and which tab gets back.
 */
package org.miriren.gramophone

import android.provider.MediaStore
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import browser.BrowserAdapter
import host.MediaStoreStandIn
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.miriren.gramophone.ui.MainActivity
import org.robolectric.RobolectricTestRunner
import screens.ViewPagerFragment

/** The Folders tab and the File system tab. */
@RunWith(RobolectricTestRunner::class)
class FolderBrowserTest {
    @get:Rule val tmp = TemporaryFolder()

    private val music by lazy { File(tmp.root, "Music").canonicalFile }
    /**
     * Title of the row that goes up one level.
     */
    private val upper = "Upper folder"

    // The Folders tab names each folder that holds songs by its full path.
    private fun folder(name: String) = File(music, name).path

    private fun launch(): MainActivity {
        writeLibrary(tmp.root)
        return AppHarness.launch(tmp.root)
    }

    // Shows the tab with that title and returns its list.
    private fun openTab(activity: MainActivity, title: Int): RecyclerView {
        // TAB_TITLES order is page order, so a title's index is its page.
        val index = ViewPagerFragment.TAB_TITLES.indexOf(title)
        // false switches pages without a scroll animation.
        activity.findViewById<ViewPager2>(R.id.view_pager).setCurrentItem(index, false)
        AppHarness.idle(100)
        // The pager is the fragment in R.id.container; its pages sit in its child fragment
        // manager, tagged "f" plus the index.
        val pager = activity.supportFragmentManager.findFragmentById(R.id.container)!!
        return pager.childFragmentManager.findFragmentByTag("f$index")!!.requireView() as RecyclerView
    }

    // The titles of the rows, laid out tall enough for all of them.
    private fun rows(list: RecyclerView): List<String> {
        // Measuring and laying out creates the child views; 4000 px tall is enough for every row
        // of this library.
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.title).text.toString() }
    }

    // Taps the row with that title and lets the slide out and in run.
    private fun tap(list: RecyclerView, title: String) {
        // Lays the list out first so its rows exist as child views.
        rows(list)
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.title).text == title }.performClick()
        AppHarness.idle(400)
    }

    /**
     * Asks the BrowserAdapter, the concat adapter's first, for a row's fast-scroll text.
     */
    private fun label(list: RecyclerView, position: Int) =
        ((list.adapter as ConcatAdapter).adapters[0] as BrowserAdapter).getPopupText(list, position)

    @Test
    fun foldersTabEntersAFolderAndGoesUp() {
        val activity = launch()
        val list = openTab(activity, R.string.category_folders)
        // Folders come in order of their first song: Alpha, then Beta/Live, then Beta.
        val roots = listOf(folder("Alpha"), folder("Beta/Live"), folder("Beta"))
        assertEquals(roots, rows(list))
        // Row 1, the Beta/Live folder, labels its fast-scroll popup "-".
        assertEquals("-", label(list, 1))
        tap(list, folder("Alpha"))
        // Inside a folder, the first row goes up and the rest are its songs.
        assertEquals(listOf(upper, "Morning", "Noon"), rows(list))
        tap(list, upper)
        assertEquals(roots, rows(list))
    }

    @Test
    fun fileSystemTabStartsThreeLevelsDown() {
        val activity = launch()
        val list = openTab(activity, R.string.category_file_system)
        // Three levels down from "/": Music itself for music in /tmp/junit…/Music; deeper, the
        // way on from there to Music.
        val below = (3 until music.toPath().nameCount).map { music.toPath().getName(it).toString() }
        assertEquals(below.take(1).ifEmpty { listOf("Alpha", "Beta") }, rows(list))
        // Tapping through each name reaches music.
        below.forEach { tap(list, it) }
        tap(list, "Beta")
        assertEquals(listOf(upper, "Live", "Spark"), rows(list))
        // The up row is labelled "-", and each song by its first letter.
        assertEquals(listOf("-", "L", "S"), (0..2).map { label(list, it) })
    }

    @Test
    fun pathSurvivesARescanUnlessItsFolderIsGone() {
        val activity = launch()
        // use closes the client once the provider instance is taken.
        val standIn = activity.contentResolver.acquireContentProviderClient(MediaStore.AUTHORITY)!!
            .use { it.localContentProvider as MediaStoreStandIn }
        val list = openTab(activity, R.string.category_folders)
        tap(list, folder("Beta"))
        writeSong(File(music, "Beta/Flare.wav"), "Flare", "Bob", "Beta", 2010, "Rock", 2, 1)
        standIn.rescan()
        // Waits for the rescan to reach the list: the open folder now holds the up row and two
        // songs.
        AppHarness.idleUntil { rows(list).size == 3 }
        assertEquals(listOf(upper, "Flare", "Spark"), rows(list))
        File(music, "Beta/Flare.wav").delete()
        File(music, "Beta/Spark.wav").delete()
        standIn.rescan()
        AppHarness.idleUntil { rows(list).size == 2 }
        // Beta lost its songs and its folder left the list, so the tab is back at the top folders.
        assertEquals(listOf(folder("Alpha"), folder("Beta/Live")), rows(list))
    }

    @Test
    fun backGoesUpOneFolderWhileTheTabShows() {
        val activity = launch()
        // What back did before the tab: counted here.
        var before = 0
        // Added before the tab's callback, so it runs only when the tab's callback is disabled or
        // removed.
        activity.onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() { before++ }
        })
        val back = { activity.onBackPressedDispatcher.onBackPressed(); AppHarness.idle(400) }
        val list = openTab(activity, R.string.category_folders)
        tap(list, folder("Alpha"))
        back()
        assertEquals(listOf(folder("Alpha"), folder("Beta/Live"), folder("Beta")), rows(list))
        // The first back went up a folder and never reached this counter.
        assertEquals(0, before)
        back()
        // At the root the tab's callback steps aside and back reaches the counter.
        assertEquals(1, before)
        // Another tab shows: back is not the Folders tab's, though it is in a folder.
        tap(list, folder("Alpha"))
        // Showing Songs pauses the Folders tab, which removes its callback.
        openTab(activity, R.string.category_songs)
        back()
        assertEquals(2, before)
        // The Folders list stayed in Alpha.
        assertEquals(listOf(upper, "Morning", "Noon"), rows(list))
    }
}
