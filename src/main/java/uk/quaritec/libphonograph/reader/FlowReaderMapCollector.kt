/*
 * Wraps a downstream collector: for each ReaderResult received, it emits the part that id selects,
 * and id 0 forwards playlistList.
 */
package uk.quaritec.libphonograph.reader

import kotlinx.coroutines.flow.FlowCollector

// Applies the map chosen by id to each scan, then emits downstream. Of the ids FlowReaderMapFlow
// reaches (0, 13, 14, 15) only 0, the playlist list, is read in this program.
class FlowReaderMapCollector(
    private val collector: FlowCollector<Any?>,
    private val id: Int
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        collector.emit(
            when (id) {
                // The cast throws if anything but a ReaderResult arrives.
                0 -> (value as ReaderResult).playlistList
                else -> throw UnsupportedOperationException("map $id")
            }
        )
    }
}
