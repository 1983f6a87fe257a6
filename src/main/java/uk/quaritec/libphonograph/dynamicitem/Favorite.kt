package uk.quaritec.libphonograph.dynamicitem

import androidx.media3.common.MediaItem
import uk.quaritec.libphonograph.items.Playlist

// The favourites playlist, told apart from the others by its class (FlowReaderCollector 1, 2).
class Favorite(title: String, songs: List<MediaItem>) : Playlist(title, songs)
