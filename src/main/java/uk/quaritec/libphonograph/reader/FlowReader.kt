/*
 * Turns the device media database into a stream of ReaderResult snapshots. changes is a cold flow:
 * on collection it registers an observer on the audio table, sends one signal at once and one per
 * reported change, and unregisters when collection ends. conflate keeps only the latest pending
 * signal, so a burst of changes during a scan leads to one more scan, not one per change. Each
 * signal maps to a full scan, and readerFlow passes the results to PauseManagingSharedFlow in the
 * given scope. scan reads the songs first and derives every other list from them, playlists
 * included.
 */
package uk.quaritec.libphonograph.reader

import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.database.ContentObserver
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import items.ArtistItem
import items.GenreItem
import items.SongItem
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import model.AlbumItem
import org.miriren.gramophone.logic.utils.flows.PauseManagingSharedFlow
import uk.quaritec.libphonograph.items.FileNode
import uk.quaritec.libphonograph.items.Playlist

/**
 * Reads the audio library from the media database: one ReaderResult when first collected and
 * another each time the database reports a change to its audio table. Scans run on Dispatchers.IO.
 */
class FlowReader(context: Context, scope: CoroutineScope) {
    private val resolver: ContentResolver = context.contentResolver

    private val changes = callbackFlow {
        // A null handler makes onChange run on a binder thread; trySend does not suspend there,
        // and with conflate a signal that arrives mid-scan replaces any signal still waiting.
        val observer = object : ContentObserver(null) {
            override fun onChange(selfChange: Boolean) {
                trySend(Unit)
            }
        }
        // notifyForDescendants is true, so a change reported for one song's uri under the table
        // also counts.
        resolver.registerContentObserver(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, true, observer)
        // The first scan does not wait for a change.
        send(Unit)
        // The flow stays open until its collector is cancelled; only then is the observer
        // unregistered.
        awaitClose { resolver.unregisterContentObserver(observer) }
    }.conflate()

    /**
     * flowOn moves everything above it, the observer registration and every scan, onto
     * Dispatchers.IO.
     */
    val readerFlow = PauseManagingSharedFlow(changes.map { scan() }.flowOn(Dispatchers.IO), scope)

    private fun scan(): ReaderResult {
        val songs = readSongs()
        // Songs without an album title are left out of albums; groupBy keeps album titles in order
        // of first appearance.
        val albums = songs.filter { it.mediaMetadata.albumTitle != null }
            .groupBy { it.mediaMetadata.albumTitle.toString() }
            .map { (title, list) ->
                // Disc, then track, as the media database's track column orders them.
                val ordered = list.sortedBy {
                    (it.mediaMetadata.discNumber ?: 0) * 1000 + (it.mediaMetadata.trackNumber ?: 0)
                }
                // Never empty: groupBy makes no empty groups.
                val first = ordered[0].mediaMetadata
                // The album artist falls back to the first song's artist, and is null when both
                // are absent.
                AlbumItem(title, (first.albumArtist ?: first.artist)?.toString(), ordered)
            }
        // The folders that hold songs, each named by its full path.
        val folders = songs.groupBy { File(path(it)).parent!! }
            .map { (dir, list) -> FileNode(dir, emptyList(), list) }
        // Every list here comes from the same songs, so the lists of one result always agree with
        // each other.
        return ReaderResult(
            songs,
            albums,
            groups(songs) { it.artist }.map { (title, list) -> ArtistItem(title, list) },
            groups(songs) { it.genre }.map { (title, list) -> GenreItem(title, list) },
            groups(songs) { it.recordingYear }.map { (title, list) -> SongItem(title, list) },
            readPlaylists(songs.associateBy { it.mediaId }),
            folderTree(songs),
            FileNode("/", folders, emptyList()),
            songs.associateBy { path(it) }
        )
    }

    // Songs grouped by one metadata value, in order of first appearance; songs without it are left out.
    private fun groups(songs: List<MediaItem>, key: (MediaMetadata) -> Any?) =
        songs.filter { key(it.mediaMetadata) != null }.groupBy { key(it.mediaMetadata).toString() }.toList()

    private fun readSongs(): List<MediaItem> {
        // Read below by index, in this order.
        val columns = arrayOf(
            MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.ALBUM_ARTIST,
            MediaStore.Audio.Media.YEAR, MediaStore.Audio.Media.TRACK,
            MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.MIME_TYPE
        // The audio table has a genre column from Android 11 on.
        ) + if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) arrayOf(MediaStore.Audio.Media.GENRE) else emptyArray()
        val songs = ArrayList<MediaItem>()
        // No selection and no sort order: every row of the audio table is read in the provider's
        // order, and a null cursor gives an empty list.
        resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns, null, null, null)?.use { c ->
            while (c.moveToNext()) {
                // Index 9 is the file path; it becomes the uri and the key for folders and
                // pathMap.
                val path = c.getString(9)
                // The track column holds disc * 1000 + track.
                val track = int(c, 7)
                // path() in this class reads the Path key back.
                val extras = Bundle()
                extras.putString("Path", path)
                extras.putString("MimeType", c.getString(10))
                extras.putLong("Duration", c.getLong(8))
                // For example, a track column of 2001 gives track 1 and disc 2, 12 gives track 12
                // and no disc (takeIf turns 0 into null), and NULL leaves both null. columnCount >
                // 11 holds only when the genre column was added.
                val metadata = MediaMetadata.Builder()
                    .setTitle(c.getString(1))
                    .setArtist(c.getString(2))
                    .setAlbumTitle(c.getString(3))
                    .setAlbumArtist(c.getString(5))
                    .setRecordingYear(int(c, 6))
                    .setGenre(if (c.columnCount > 11) c.getString(11) else null)
                    .setTrackNumber(track?.rem(1000)?.takeIf { it > 0 })
                    .setDiscNumber(track?.div(1000)?.takeIf { it > 0 })
                    .setArtworkUri(ContentUris.withAppendedId(ALBUM_ART, c.getLong(4)))
                    .setExtras(extras)
                    .build()
                // The media id is the row's _ID as text; readPlaylists matches member audio ids
                // against it.
                songs.add(
                    MediaItem.Builder()
                        .setMediaId(c.getLong(0).toString())
                        .setUri(Uri.fromFile(File(path)))
                        .setMediaMetadata(metadata)
                        .build()
                )
            }
        }
        return songs
    }

    private fun readPlaylists(byId: Map<String, MediaItem>): List<Playlist> {
        // Playlists keep the provider's order; each runs a second query for its members, sorted by
        // play order.
        val playlists = ArrayList<Playlist>()
        resolver.query(
            MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
            arrayOf(MediaStore.Audio.Playlists._ID, MediaStore.Audio.Playlists.NAME), null, null, null
        )?.use { c ->
            while (c.moveToNext()) {
                val members = ArrayList<MediaItem>()
                resolver.query(
                    MediaStore.Audio.Playlists.Members.getContentUri("external", c.getLong(0)),
                    arrayOf(MediaStore.Audio.Playlists.Members.AUDIO_ID), null, null,
                    MediaStore.Audio.Playlists.Members.PLAY_ORDER
                )?.use { m ->
                    // A member whose song is not in the song list (not audio, or gone) is skipped.
                    while (m.moveToNext()) byId[m.getLong(0).toString()]?.let { members.add(it) }
                }
                // A playlist whose members all drop out still appears, with no songs.
                playlists.add(Playlist(c.getString(1), members))
            }
        }
        return playlists
    }

    // Folder tree from "/": each segment of a song's folder path is a node, e.g.
    // /storage/emulated/0/Music gives storage, emulated, 0, Music.
    private fun folderTree(songs: List<MediaItem>): FileNode {
        // A mutable builder used only here; LinkedHashMap keeps children in first-seen order.
        class Folder {
            val children = LinkedHashMap<String, Folder>()
            val songList = ArrayList<MediaItem>()
            fun toNode(name: String): FileNode = FileNode(name, children.map { (n, f) -> f.toNode(n) }, songList)
        }
        val root = Folder()
        for (song in songs) {
            var folder = root
            // An absolute path's first segment is empty and is skipped; e.g. a song in
            // /storage/emulated/0/Music walks storage, emulated, 0 and Music, and lands in Music.
            for (segment in File(path(song)).parent!!.split('/')) {
                if (segment.isNotEmpty()) folder = folder.children.getOrPut(segment) { Folder() }
            }
            folder.songList.add(song)
        }
        // The root is named "/", and the top segments are its children; a folder with no
        // sub-folders gets an empty children list, not null.
        return root.toNode("/")
    }

    /**
     * Throws if extras or Path is missing; every item readSongs builds has both.
     */
    private fun path(song: MediaItem): String = song.mediaMetadata.extras!!.getString("Path")!!

    /**
     * Null is checked first, so a missing value stays null instead of becoming a number.
     */
    private fun int(c: Cursor, column: Int): Int? = if (c.isNull(column)) null else c.getInt(column)

    private companion object {
        // Base uri for album art; readSongs appends each song's album id.
        val ALBUM_ART: Uri = Uri.parse("content://media/external/audio/albumart")
    }
}
