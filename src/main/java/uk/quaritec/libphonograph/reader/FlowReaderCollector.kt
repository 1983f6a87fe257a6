/*
 * Casts each incoming value to the type its classId expects and emits one derived part of it
 * downstream: a ReaderResult field, a Favorite playlist, or a lifecycle flag.
 */
package uk.quaritec.libphonograph.reader

import androidx.lifecycle.Lifecycle

import kotlinx.coroutines.flow.FlowCollector

import uk.quaritec.libphonograph.dynamicitem.Favorite
import uk.quaritec.libphonograph.items.FileNode
import uk.quaritec.libphonograph.items.Playlist

// classId selects which part of the incoming value is forwarded downstream
class FlowReaderCollector(
    private val collector: FlowCollector<Any?>,
    private val classId: Int
) : FlowCollector<Any?> {
    /**
     * Without an id, classId 3 is used, so every value must be a Lifecycle.State.
     */
    constructor(collector: FlowCollector<Any?>) : this(collector, 3)

    override suspend fun emit(value: Any?) {
        collector.emit(
            when (classId) {
                // The casts are unchecked, so a mismatched value throws ClassCastException, and
                // any id above 10 or below 0 emits folderStructure.
                0 -> (value as ReaderResult).pathMap
                1 -> (value as List<Playlist>).firstOrNull { it is Favorite }
                2 -> (value as List<Playlist>).firstOrNull { it is Favorite }
                // Emits true while the state is below RESUMED, so STARTED emits true and RESUMED
                // emits false.
                3 -> !(value as Lifecycle.State >= Lifecycle.State.RESUMED)
                4 -> (value as FileNode).songList
                5 -> (value as ReaderResult).shallowFolder
                6 -> (value as ReaderResult).songList
                7 -> (value as ReaderResult).albumList
                8 -> (value as ReaderResult).artistList
                9 -> (value as ReaderResult).genreList
                10 -> (value as ReaderResult).dateList
                else -> (value as ReaderResult).folderStructure
            }
        )
    }
}
