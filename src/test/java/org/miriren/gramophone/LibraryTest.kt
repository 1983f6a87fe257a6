/*
 * Robolectric tests of a LibraryViewModel built directly, with no activity, over the library
 * writeLibrary lays out. load registers MediaStoreStandIn on that folder and waits until the
 * folder tree and the playlists have arrived. lists checks every derived list, one song's metadata
 * and extras, and both folder trees; rescanShowsANewSong adds a file, rescans, and checks that its
 * album gains it in track order.
 */
package org.miriren.gramophone

import android.net.Uri
import androidx.media3.common.MediaItem
import host.MediaStoreStandIn
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.miriren.gramophone.ui.LibraryViewModel
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import uk.quaritec.libphonograph.items.FileNode

/** One scan of the media database, split into the lists the tabs show. */
@RunWith(RobolectricTestRunner::class)
class LibraryTest {
    @get:Rule val tmp = TemporaryFolder()

    private val music by lazy { File(tmp.root, "Music").canonicalFile }

    private fun titles(songs: List<MediaItem>) = songs.map { it.mediaMetadata.title.toString() }

    private fun load(): Pair<MediaStoreStandIn, LibraryViewModel> {
        writeLibrary(tmp.root)
        val standIn = MediaStoreStandIn.register(tmp.root)
        val library = LibraryViewModel(RuntimeEnvironment.getApplication())
        // Waits for two values set from the same scan, so the other lists are filled too.
        idleMainUntil { library.folderStructure.value != null && library.playlistList.value != null }
        return standIn to library
    }

    // Follows path's segments from the tree root.
    private fun FileNode.at(path: File): FileNode = path.path.split('/').filter { it.isNotEmpty() }
        .fold(this) { node, name -> node.children!!.first { it.name == name } }

    @Test
    fun lists() {
        val library = load().second
        val songs = library.songList.value!!
        // Scan order is the provider's row order.
        assertEquals(listOf("Morning", "Noon", "Ember", "Spark"), titles(songs))
        // Beta's songs in disc and track order: Ember is disc 2, track 1.
        assertEquals(
            mapOf("Alpha" to listOf("Morning", "Noon"), "Beta" to listOf("Spark", "Ember")),
            library.albumItemList.value!!.associate { it.title to titles(it.songs) }
        )
        // Within an artist, songs keep scan order: Ember before Spark.
        assertEquals(
            mapOf("Ann" to listOf("Morning", "Noon"), "Bob" to listOf("Ember", "Spark")),
            library.artistItemList.value!!.associate { it.title to titles(it.songs) }
        )
        assertEquals(
            mapOf("Jazz" to listOf("Morning"), "Rock" to listOf("Noon", "Ember", "Spark")),
            library.genreItemList.value!!.associate { it.title to titles(it.songs) }
        )
        // Years are grouped as text keys.
        assertEquals(
            mapOf("2001" to listOf("Morning", "Noon"), "2010" to listOf("Ember", "Spark")),
            library.dateItemList.value!!.associate { it.title to titles(it.toMediaItem()) }
        )
        // Members follow play order, not scan order: Ember before Morning.
        assertEquals(
            mapOf("mix" to listOf("Ember", "Morning")),
            library.playlistList.value!!.associate { it.title to titles(it.songs) }
        )

        val path = File(music, "Alpha/01 Morning.wav").path
        val morning = songs[0].mediaMetadata
        assertEquals(Uri.fromFile(File(path)), songs[0].localConfiguration!!.uri)
        // Morning has track 1 and no disc, so discNumber is null; the art uri ends in its album
        // id, 1.
        assertEquals(
            "Ann|Alpha|Ann|1|null|2001|Jazz|content://media/external/audio/albumart/1",
            morning.run {
                listOf(artist, albumTitle, albumArtist, trackNumber, discNumber, recordingYear, genre, artworkUri)
            }.joinToString("|")
        )
        // Ember's track column holds 2001, which splits into disc 2, track 1.
        assertEquals(listOf(2, 1), songs[2].mediaMetadata.run { listOf(discNumber, trackNumber) })
        val extras = morning.extras!!
        assertEquals(
            listOf(path, "audio/x-wav", 2000L),
            listOf(extras.getString("Path"), extras.getString("MimeType"), extras.getLong("Duration"))
        )

        val tree = library.folderStructure.value!!
        // at walks the tree from "/" down to music's node.
        assertEquals(listOf("Alpha", "Beta"), tree.at(music).children!!.map { it.name })
        assertEquals(listOf("Live"), tree.at(music).children!![1].children!!.map { it.name })
        assertEquals(listOf("Ember"), titles(tree.at(File(music, "Beta/Live")).songList))
        // A leaf's children is an empty list, not null.
        assertEquals(emptyList<FileNode>(), tree.at(File(music, "Beta/Live")).children)
        // Shallow names are full paths, in order of each folder's first song.
        assertEquals(
            listOf("$music/Alpha" to 2, "$music/Beta/Live" to 1, "$music/Beta" to 1),
            library.shallowFolder.value!!.children!!.map { it.name to it.songList.size }
        )
    }

    @Test
    fun rescanShowsANewSong() {
        val (standIn, library) = load()
        writeSong(File(music, "Alpha/03 Dusk.wav"), "Dusk", "Ann", "Alpha", 2001, "Jazz", 3, 1)
        standIn.rescan()
        idleMainUntil { library.songList.value!!.size == 5 }
        // Dusk is track 3, so it sorts after Noon within Alpha.
        assertEquals(listOf("Morning", "Noon", "Dusk"), titles(library.albumItemList.value!![0].songs))
    }
}
