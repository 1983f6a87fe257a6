/*
 * Walks the folder into whole row lists at creation and on each rescan, with id maps that persist
 * across scans. query turns the matching list into a MatrixCursor of the requested columns.
 * openFile finds an album's cover through any song of that album. register attaches the provider
 * and installs it in Robolectric's content resolver.
 */
package host

import android.content.ContentProvider
import android.content.ContentValues
import android.content.UriMatcher
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.provider.MediaStore.Audio.Media
import android.provider.MediaStore.Audio.Playlists
import java.io.File
import java.io.FileNotFoundException
import java.io.RandomAccessFile
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowContentResolver

/**
 * Stands in for the device's media database (the MediaStore provider, authority "media");
 * Robolectric has none. It answers the MediaStore.Audio queries of the library reader from the
 * WAV files under one folder: tags from each file's RIFF LIST/INFO chunk (INAM title, IART artist,
 * IPRD album, IAAR album artist, ICRD year, IGNR genre, ITRK track), duration from the header,
 * playlists from .m3u files, album art from a cover.png or cover.jpg beside an album's songs.
 * Ids stay the same across rescans, as the database's row ids do.
 */
class MediaStoreStandIn(private val folder: File) : ContentProvider() {
    private val songIds = HashMap<String, Long>()
    private val albumIds = HashMap<String?, Long>()
    private val playlistIds = HashMap<String, Long>()

    // Rows as column → value; replaced whole by each scan, so a query sees one scan or the next.
    @Volatile private var songs: List<Map<String, Any?>> = emptyList()
    @Volatile private var playlists: List<Pair<Map<String, Any?>, List<Long>>> = emptyList()

    override fun onCreate(): Boolean {
        read()
        return true
    }

    /** Reads the folder again and tells the observers of the audio table. */
    fun rescan() {
        read()
        context!!.contentResolver.notifyChange(Media.EXTERNAL_CONTENT_URI, null)
    }

    private fun read() {
        val files = folder.walk().filter { it.isFile }.sortedBy { it.path }.toList()
        songs = files.filter { it.extension.equals("wav", true) }.map { song(it) }
        val ids = songs.associate { it[Media.DATA] to it[Media._ID] as Long }
        playlists = files.filter { it.extension.equals("m3u", true) }.map { m3u ->
            // One path a line, absolute or relative to the .m3u; lines of songs not found are left out.
            val lines = m3u.readLines().map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }
            val members = lines.mapNotNull { line ->
                val file = File(line).let { if (it.isAbsolute) it else File(m3u.parentFile, line) }
                ids[file.canonicalPath]
            }
            mapOf(
                Playlists._ID to playlistIds.getOrPut(m3u.path) { playlistIds.size + 1L },
                Playlists.NAME to m3u.nameWithoutExtension
            ) to members
        }
    }

    private fun song(file: File): Map<String, Any?> {
        val path = file.canonicalPath
        val wav = Wav(file)
        val album = wav.tags["IPRD"]
        return mapOf(
            Media._ID to songIds.getOrPut(path) { songIds.size + 1L },
            Media.TITLE to (wav.tags["INAM"] ?: file.nameWithoutExtension),
            Media.ARTIST to wav.tags["IART"],
            Media.ALBUM to album,
            Media.ALBUM_ID to albumIds.getOrPut(album) { albumIds.size + 1L },
            Media.ALBUM_ARTIST to wav.tags["IAAR"],
            Media.YEAR to wav.tags["ICRD"]?.take(4)?.toIntOrNull(),
            Media.GENRE to wav.tags["IGNR"],
            Media.TRACK to wav.tags["ITRK"]?.substringBefore('/')?.toIntOrNull(),
            Media.DURATION to wav.dataBytes * 1000 / wav.byteRate,
            Media.DATA to path,
            Media.MIME_TYPE to "audio/x-wav"
        )
    }

    /**
     * Unlike the platform provider, this one ignores selection, selectionArgs and sortOrder, so
     * every row comes back in file-path order. A null projection throws here, where
     * ContentResolver's contract returns all columns.
     */
    override fun query(
        uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? {
        val rows = when (MATCHER.match(uri)) {
            SONGS -> songs
            PLAYLISTS -> playlists.map { it.first }
            // Members in play order.
            MEMBERS -> {
                val id = uri.pathSegments[3].toLong()
                playlists.first { it.first[Playlists._ID] == id }.second.mapIndexed { i, audioId ->
                    mapOf(Playlists.Members.AUDIO_ID to audioId, Playlists.Members.PLAY_ORDER to i + 1)
                }
            }
            else -> return null
        }
        val cursor = MatrixCursor(projection!!)
        for (row in rows) cursor.addRow(projection.map { row[it] })
        return cursor
    }

    // content://media/external/audio/albumart/<album id>: the cover image in the album's folder.
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        val albumId = uri.lastPathSegment!!.toLong()
        val song = songs.firstOrNull { it[Media.ALBUM_ID] == albumId }
            ?: throw FileNotFoundException("no album $albumId")
        val dir = File(song[Media.DATA] as String).parentFile
        val cover = listOf("cover.png", "cover.jpg").map { File(dir, it) }.firstOrNull { it.isFile }
            ?: throw FileNotFoundException("no cover in $dir")
        return ParcelFileDescriptor.open(cover, ParcelFileDescriptor.MODE_READ_ONLY)
    }

    /**
     * Unlike the platform provider, this one gives no MIME types and accepts no inserts, deletes
     * or updates.
     */
    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = throw UnsupportedOperationException()

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int =
        throw UnsupportedOperationException()

    override fun update(
        uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?
    ): Int = throw UnsupportedOperationException()

    /** A WAV file's RIFF chunks: the LIST/INFO tags, and from "fmt " and "data" its length. */
    private class Wav(file: File) {
        val tags = HashMap<String, String>()
        var byteRate = 0L
        var dataBytes = 0L

        init {
            RandomAccessFile(file, "r").use { raf ->
                raf.seek(12) // "RIFF", size, "WAVE"
                while (raf.filePointer + 8 <= raf.length()) {
                    val id = ByteArray(4).also { raf.readFully(it) }.toString(Charsets.US_ASCII)
                    val size = Integer.reverseBytes(raf.readInt()).toLong() and 0xffffffffL
                    val start = raf.filePointer
                    when (id) {
                        "fmt " -> {
                            raf.seek(start + 8) // format, channels, sample rate
                            byteRate = Integer.reverseBytes(raf.readInt()).toLong()
                        }
                        "data" -> dataBytes = size
                        "LIST" -> info(ByteArray(size.toInt()).also { raf.readFully(it) })
                    }
                    // Chunks are padded to an even length.
                    raf.seek(start + size + (size and 1))
                }
            }
        }

        // INFO sub-chunks: id, little-endian size, text ending in NUL, padded to an even length.
        private fun info(body: ByteArray) {
            if (String(body, 0, 4, Charsets.US_ASCII) != "INFO") return
            var at = 4
            while (at + 8 <= body.size) {
                val id = String(body, at, 4, Charsets.US_ASCII)
                val size = (body[at + 4].toInt() and 0xff) or ((body[at + 5].toInt() and 0xff) shl 8) or
                    ((body[at + 6].toInt() and 0xff) shl 16) or ((body[at + 7].toInt() and 0xff) shl 24)
                tags[id] = String(body, at + 8, size, Charsets.UTF_8).trimEnd('\u0000')
                at += 8 + size + (size and 1)
            }
        }
    }

    companion object {
        private const val SONGS = 1
        private const val PLAYLISTS = 2
        private const val MEMBERS = 3
        private val MATCHER = UriMatcher(UriMatcher.NO_MATCH).apply {
            addURI(MediaStore.AUTHORITY, "external/audio/media", SONGS)
            addURI(MediaStore.AUTHORITY, "external/audio/playlists", PLAYLISTS)
            addURI(MediaStore.AUTHORITY, "external/audio/playlists/#/members", MEMBERS)
        }

        /** Serves the media database from the WAV files and .m3u playlists under folder. */
        @JvmStatic
        fun register(folder: File): MediaStoreStandIn {
            val provider = MediaStoreStandIn(folder)
            val info = ProviderInfo()
            info.authority = MediaStore.AUTHORITY
            provider.attachInfo(RuntimeEnvironment.getApplication(), info)
            ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, provider)
            return provider
        }
    }
}
