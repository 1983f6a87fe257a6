/*
 * Wraps shareIn so that callers see a plain Flow.
 */
package org.miriren.gramophone.logic.utils.flows

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.shareIn

// Runs one collection of upstream in scope for all collectors; a new collector gets the latest
// value first. (Upstream is not paused while the app is in the background.)
class PauseManagingSharedFlow<T>(upstream: Flow<T>, scope: CoroutineScope) : Flow<T> {
    /**
     * Lazily starts upstream with the first collector and keeps it running until scope is
     * cancelled; replay 1 holds the latest value.
     */
    private val shared = upstream.shareIn(scope, SharingStarted.Lazily, 1)

    override suspend fun collect(collector: FlowCollector<T>) {
        shared.collect(collector)
    }
}
