/*
 * Passes the song's album tag and artist = false, so GoToCoroutine searches albums; a song without
 * the tag opens nothing.
 */
package browser;

import androidx.media3.common.MediaItem;

import kotlin.coroutines.Continuation;

/**
 * "Go to album" (despite the name): opens the album screen of the song's album.
 */
public final class AlbumPlayCoroutine extends GoToCoroutine {
    public AlbumPlayCoroutine(SongMenuHandler handler, MediaItem mediaItem, Continuation continuation) {
        super(handler, mediaItem.mediaMetadata.albumTitle, false);
    }
}
