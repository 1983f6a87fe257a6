/*
 * Wraps a PauseManagingSharedFlow as a plain Flow. Each collection subscribes to the shared flow
 * through a collector picked by classId, which maps every upstream value before it reaches the
 * caller's collector.
 */
package uk.quaritec.libphonograph.reader

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import org.miriren.gramophone.logic.utils.flows.PauseManagingSharedFlow

// classId picks the collector (and its mapping) that each value of the upstream flow goes through
class FlowReaderMapFlow(private val flow: PauseManagingSharedFlow<*>, private val classId: Int) :
    Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        flow.collect(
            when (classId) {
                0 -> FlowReaderMapCollector(collector, 0)
                1 -> FlowReaderCollector(collector, 4)
                2 -> FlowReaderCollector(collector, 5)
                3 -> FlowReaderMapCollector(collector, 13)
                4 -> FlowReaderMapCollector(collector, 14)
                // Id 5 maps to collector id 0, so downstream receives each ReaderResult's pathMap.
                5 -> FlowReaderCollector(collector, 0)
                6 -> FlowReaderCollector(collector, 6)
                7 -> FlowReaderCollector(collector, 7)
                8 -> FlowReaderMapCollector(collector, 15)
                9 -> FlowReaderCollector(collector, 8)
                10 -> FlowReaderCollector(collector, 9)
                // Id 11 uses collector id 10, which emits dateList, and any other unmatched id
                // uses 11, which emits folderStructure.
                11 -> FlowReaderCollector(collector, 10)
                else -> FlowReaderCollector(collector, 11)
            }
        )
    }
}
