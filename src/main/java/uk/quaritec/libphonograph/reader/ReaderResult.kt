package uk.quaritec.libphonograph.reader

import androidx.media3.common.MediaItem
import items.ArtistItem
import items.GenreItem
import items.SongItem
import model.AlbumItem
import uk.quaritec.libphonograph.items.FileNode
import uk.quaritec.libphonograph.items.Playlist

/**
 * One library scan. folderStructure is the folder tree from "/" (one node per path segment);
 * shallowFolder is a root whose children are the folders that hold songs, each named by its full
 * path; pathMap finds a song by its file path.
 */
class ReaderResult(
    @JvmField val songList: List<MediaItem>,
    @JvmField val albumList: List<AlbumItem>,
    @JvmField val artistList: List<ArtistItem>,
    @JvmField val genreList: List<GenreItem>,
    @JvmField val dateList: List<SongItem>,
    @JvmField val playlistList: List<Playlist>,
    @JvmField val folderStructure: FileNode,
    @JvmField val shallowFolder: FileNode,
    @JvmField val pathMap: Map<String, MediaItem>
)
