/*
 * Runs one of four suspend bodies in a single class, chosen by kind, as a state machine whose
 * label field records where to continue after each suspension. invoke receives a collector, an
 * input and the caller's continuation; it builds a fresh instance bound to that continuation,
 * stores collector and input, and starts invokeSuspend with a successful Unit. Kinds 0 and 1 call
 * transform and emit its value. Kind 2 hands the collector to transform, which emits itself. Kind
 * 3 emits every value of a flow picked from a Boolean input.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package kotlinx.coroutines.flow

import androidx.lifecycle.LifecycleOwner
import kotlin.Unit
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda

/**
 * Suspend lambda shared by several flow transforms; [kind] selects which body runs.
 */
class CombineSuspendLambda(kind: Int, transform: Any?, completion: Continuation<Any?>?) : SuspendLambda(3,
    completion
), Function3<Any?, Any?, Any?, Any?> {
    /**
     * The receiver only supplies kind and transform. Each call works on a new instance, so
     * parallel calls share no collector, input or label. The result is COROUTINE_SUSPENDED or
     * Unit.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val p1Cast = p1 as FlowCollector<Any?>
        return when (kind) {
            0 -> {
                val c = p3 as Continuation<Any?>
                // This secondary constructor takes its arguments in the order transform,
                // completion, kind.
                val n = CombineSuspendLambda(transform as Function3<*, *, *, *>, c, 0)
                n.collector = p1Cast
                // Kinds 0 and 2 read input as an array of at least two elements; a shorter array
                // fails when invokeSuspend indexes it.
                n.input = p2 as Array<*>
                n.invokeSuspend(Result.success(Unit))
            }

            1 -> {
                val c = p3 as Continuation<Any?>
                val n = CombineSuspendLambda(transform as Function2<*, *, *>, c, 1)
                n.collector = p1Cast
                n.input = p2
                n.invokeSuspend(Result.success(Unit))
            }

            2 -> {
                val c = p3 as Continuation<Any?>
                val n = CombineSuspendLambda(2, transform, c)
                n.collector = p1Cast
                n.input = p2 as Array<*>
                n.invokeSuspend(Result.success(Unit))
            }

            else -> {
                val c = p3 as Continuation<Any?>
                // Any kind other than 0, 1 or 2 is rebuilt as kind 3, so a receiver with kind 7
                // runs the kind-3 body.
                val n = CombineSuspendLambda(3, transform, c)
                n.collector = p1Cast
                n.input = p2
                n.invokeSuspend(Result.success(Unit))
            }
        }
    }

    /**
     * invoke sets this before the body starts. Kinds 0, 1 and 3 clear it before emitting, so the
     * instance does not keep the collector after the handoff.
     */
    var collector: FlowCollector<Any?>? = null
    var input: Any? = null
    /**
     * 0 means not started. 1 means waiting on transform, or on emitAll for kind 3. 2 means waiting
     * on emit. Any other value raises an error when the instance is resumed.
     */
    var label = 0
    val kind: Int = kind
    val transform: Any? = transform

    constructor(transform: Function<*>, completion: Continuation<Any?>?, kind: Int) : this(
        kind,
        transform,
        completion
    )

    /**
     * Re-entered on each resumption with the result of the call that suspended; it returns
     * COROUTINE_SUSPENDED to pass a suspension up to the caller.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        when (kind) {
            0 -> {
                val value: Any?
                when (label) {
                    0 -> {
                        // Rethrows a failure passed in on the first start.
                        result.getOrThrow()
                        val args = input as Array<*>
                        // Set before the call, so that a resume after transform suspends takes
                        // branch 1 and reads the transformed value from result.
                        label = 1
                        value = (transform as Function3<Any?, Any?, Continuation<Any?>, Any?>).invoke(
                            args[0],
                            args[1],
                            this
                        )
                        if (value === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }

                    1 -> {
                        value = result.getOrThrow()
                    }

                    2 -> {
                        result.getOrThrow()
                        return Unit
                    }

                    else -> error("call to 'resume' before 'invoke' with coroutine")
                }
                // The !! throws if invoke did not set a collector.
                val target = collector!!
                collector = null
                // Set before emitting, so that a resume after emit suspends only checks for
                // failure and returns Unit.
                label = 2
                // Emits the transformed value, resuming this continuation when done
                if (suspend { target.emit(value) }.startCoroutineUninterceptedOrReturn(this) === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
                return Unit
            }

            // Same steps as kind 0, except that transform receives the whole input instead of two
            // array elements.
            1 -> {
                val value: Any?
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        label = 1
                        value = (transform as Function2<Any?, Continuation<Any?>, Any?>).invoke(
                            input,
                            this
                        )
                        if (value === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }

                    1 -> {
                        value = result.getOrThrow()
                    }

                    2 -> {
                        result.getOrThrow()
                        return Unit
                    }

                    else -> error("call to 'resume' before 'invoke' with coroutine")
                }
                val target = collector!!
                collector = null
                label = 2
                if (suspend { target.emit(value) }.startCoroutineUninterceptedOrReturn(this) === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
                return Unit
            }

            // There is no separate emit step here, so only labels 0 and 1 occur, and the collector
            // is passed on without being cleared.
            2 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val args = input as Array<*>
                        label = 1
                        if ((transform as Function4<FlowCollector<Any?>?, Any?, Any?, Continuation<Any?>, Any?>).invoke(
                                collector,
                                args[0],
                                args[1],
                                this
                            ) === COROUTINE_SUSPENDED
                        ) {
                            return COROUTINE_SUSPENDED
                        }
                        // Whatever transform returns, apart from COROUTINE_SUSPENDED, is
                        // discarded.
                        return Unit
                    }

                    1 -> {
                        result.getOrThrow()
                        return Unit
                    }

                    else -> error("call to 'resume' before 'invoke' with coroutine")
                }
            }

            else -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val target = collector!!
                        val owner = transform as LifecycleOwner
                        // Input must be a Boolean. true selects SafeFlow(1, false). false selects
                        // a SafeFlow over the owner lifecycle's currentStateFlow.
                        val flow = if (input as Boolean) SafeFlow(1, false) else
                            SafeFlow(owner.lifecycle.currentStateFlow)
                        // Collector and input are cleared before emitAll, which is the only
                        // suspension point of this body.
                        collector = null
                        input = null
                        label = 1
                        if (suspend { target.emitAll(flow) }.startCoroutineUninterceptedOrReturn(this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                        return Unit
                    }

                    // Resumed after emitAll suspended; a failure from collecting the flow is
                    // rethrown here.
                    1 -> {
                        result.getOrThrow()
                        return Unit
                    }

                    else -> error("call to 'resume' before 'invoke' with coroutine")
                }
            }
        }
    }
}
