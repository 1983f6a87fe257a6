package model

import androidx.media3.common.MediaItem

// An album and its songs in disc and track order; artist is its album artist (or the first song's artist).
class AlbumItem(
    @JvmField val title: String,
    @JvmField val artist: String?,
    @JvmField val songs: List<MediaItem>
)
