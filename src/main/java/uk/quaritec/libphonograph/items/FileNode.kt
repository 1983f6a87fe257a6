package uk.quaritec.libphonograph.items

import androidx.media3.common.MediaItem

// A folder: its name, its sub-folders and the songs directly in it. The reader gives every node a
// children list (empty for a leaf).
class FileNode(
    @JvmField val name: String,
    @JvmField val children: List<FileNode>?,
    @JvmField val songList: List<MediaItem>
)
