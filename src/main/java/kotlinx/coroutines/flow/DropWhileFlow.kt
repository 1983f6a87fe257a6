/*
 * Implements dropWhile: for classId 0 the flow gives each collect call a fresh flag and a
 * collector that discards values while the predicate holds, then forwards every value from the
 * first one it rejects onward. Other ids pass the downstream collector and the predicate to a
 * distinct-values collector instead.
 */
package kotlinx.coroutines.flow

import kotlin.jvm.internal.Ref

class `FlowKt__LimitKt$dropWhile$$inlined$unsafeFlow$1` : Flow<Any?> {
    // Selects which of the merged flow behaviours this instance runs
    @JvmField val classId: Int
    @JvmField val upstream: Flow<Any?>
    @JvmField val predicate: suspend Any?.() -> Boolean

    constructor(
        upstream: Flow<Any?>,
        predicate: suspend Any?.() -> Boolean,
        classId: Int
    ) {
        this.classId = classId
        this.upstream = upstream
        this.predicate = predicate
    }

    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (classId) {
            0 -> {
                val ref: Ref.BooleanRef = Ref.BooleanRef()
                upstream.collect(`FlowKt__LimitKt$dropWhile$1$1`(ref, collector, predicate))
            }

            else -> upstream.collect(`DistinctFlowImpl$collect$2`(collector, predicate))
        }
    }
}

class `FlowKt__LimitKt$dropWhile$1$1` : FlowCollector<Any?> {
    @JvmField val matched: Ref.BooleanRef
    @JvmField val thisFlow: FlowCollector<Any?>
    @JvmField val predicate: suspend Any?.() -> Boolean

    constructor(
        matched: Ref.BooleanRef,
        flowCollector: FlowCollector<*>,
        predicate: suspend Any?.() -> Boolean
    ) {
        this.matched = matched
        this.thisFlow = flowCollector as FlowCollector<Any?>
        this.predicate = predicate
    }

    override suspend fun emit(value: Any?) {
        // Once the flag is set the predicate is skipped, so later matching values pass too: with
        // the predicate x < 3, the input 1, 2, 5, 1 emits 5, 1.
        if (matched.element) {
            thisFlow.emit(value)
            return
        }
        if (predicate(value)) {
            return
        }
        // The flag is set before the first rejected value is emitted, so every value after it is
        // forwarded without running the predicate.
        matched.element = true
        thisFlow.emit(value)
    }
}
