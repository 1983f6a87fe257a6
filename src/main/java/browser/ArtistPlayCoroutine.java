/*
 * Passes the song's artist tag and artist = true, so GoToCoroutine searches artists; a song
 * without the tag opens nothing.
 */
package browser;

import androidx.media3.common.MediaItem;

import kotlin.coroutines.Continuation;

/**
 * "Go to artist" (despite the name): opens the artist screen of the song's artist.
 */
public final class ArtistPlayCoroutine extends GoToCoroutine {
    public ArtistPlayCoroutine(SongMenuHandler handler, MediaItem mediaItem, Continuation continuation) {
        super(handler, mediaItem.mediaMetadata.artist, true);
    }
}
