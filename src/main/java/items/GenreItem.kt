package items

import androidx.media3.common.MediaItem

// A genre and its songs.
class GenreItem(@JvmField val title: String, @JvmField val songs: List<MediaItem>)
