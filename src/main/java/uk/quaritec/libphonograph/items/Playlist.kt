package uk.quaritec.libphonograph.items

import androidx.media3.common.MediaItem

// A playlist and its songs in play order.
open class Playlist(@JvmField val title: String, @JvmField val songs: List<MediaItem>)
