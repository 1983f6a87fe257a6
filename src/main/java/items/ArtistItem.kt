package items

import androidx.media3.common.MediaItem

// An artist and the songs whose artist it is.
class ArtistItem(@JvmField val title: String, @JvmField val songs: List<MediaItem>)
