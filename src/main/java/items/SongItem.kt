/*
 * toMediaItem returns the very songs list given to the constructor.
 */
package items

import androidx.media3.common.MediaItem

// An item of the Dates list: a year (title) and the songs recorded in it.
class SongItem(@JvmField val title: String, private val songs: List<MediaItem>) {
    fun toMediaItem(): List<MediaItem> = songs
}
