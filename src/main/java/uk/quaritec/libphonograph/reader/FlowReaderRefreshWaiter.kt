/*
 * Gathers small suspend and reset helpers, each acting on the object passed in: waiting for a
 * flow's first value, counting interactions as they start and end, looping on frames, receiving
 * from a channel, awaiting deferreds and moving a lazy list back to a given item. The class has no
 * fields, so calls share no state and can run in any order.
 */
package uk.quaritec.libphonograph.reader

import androidx.appcompat.app.AlertDialog
import androidx.collection.MutableObjectList
import androidx.compose.animation.core.AnimationState
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.animateTo
import androidx.compose.animation.core.spring
import androidx.compose.foundation.DefaultDebugIndication.DefaultDebugIndicationInstance
import androidx.compose.foundation.FocusableNode
import androidx.compose.foundation.gestures.MouseWheelScrollingLogic
import androidx.compose.foundation.gestures.PressGestureScopeImpl
import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.text.LinkStateInteractionSourceObserver
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.input.pointer.SuspendingPointerInputModifierNodeImpl
import androidx.core.net.bringIntoView
import androidx.loader.app.LoaderManagerImpl
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.channels.BufferedChannel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.`FlowKt__LimitKt$drop$2$1`
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import org.miriren.gramophone.logic.GramophoneApplication
import org.miriren.gramophone.logic.SearchSuggestionsProvider
import org.miriren.gramophone.ui.fragments.PlaylistEditFragment

class FlowReaderRefreshWaiter {

    /**
     * Suspends until finishRefreshTrigger emits once. first() stops collecting after that value,
     * so later emissions are ignored.
     */
    suspend fun waitForFinishRefresh(reader: FlowReader) {
        reader.finishRefreshTrigger.first()
    }

    /**
     * Keeps running counts of presses, hovers and focuses still in progress and passes them to
     * onInteraction with each interaction. For example, Press, Press, Release gives pressCount 1,
     * 2, 1. An end with no earlier start drives a count below zero, since nothing clamps it.
     * Interactions of other kinds leave every count unchanged but are still forwarded.
     */
    suspend fun collectInteractions(instance: DefaultDebugIndicationInstance) {
        var pressCount = 0
        var hoverCount = 0
        var focusCount = 0
        instance.interactionSource.interactions.collect { interaction ->
            when (interaction) {
                is PressInteraction.Press -> pressCount++
                is PressInteraction.Release, is PressInteraction.Cancel -> pressCount--
                is HoverInteraction.Enter -> hoverCount++
                is HoverInteraction.Exit -> hoverCount--
                is FocusInteraction.Focus -> focusCount++
                is FocusInteraction.Unfocus -> focusCount--
            }
            instance.onInteraction(interaction, pressCount, hoverCount, focusCount)
        }
    }

    suspend fun bringIntoViewOf(node: FocusableNode) {
        node.bringIntoView(null)
    }

    /**
     * Waits for one frame on each pass. Activity is checked only before each frame, so the loop
     * ends at the first check after the scope stops being active.
     */
    suspend fun frameLoop(scope: CoroutineScope) {
        while (scope.isActive) {
            withFrameNanos { }
        }
    }

    /**
     * Returns one received element. receive suspends until an element is available, and the call
     * returns only when the coroutineScope completes.
     */
    suspend fun drainChannel(logic: MouseWheelScrollingLogic): Any? {
        val channel = logic.channel as BufferedChannel<*>
        return coroutineScope {
            channel.receive()
        }
    }

    suspend fun resetPress(impl: PressGestureScopeImpl) {
        impl.reset()
    }

    /**
     * Moves the list to item label with offset 0. The item animator is reset only when the two
     * stored ints differ from label and 0, so a repeat call with the same label keeps running item
     * animations.
     */
    fun resetScrollPosition(state: LazyListState, label: Int) {
        // Item animations are only dropped when the position actually changes
        if ((state.scrollPosition.rippleAlpha as MutableIntState).intValue != label ||
                (state.scrollPosition.animatedAlpha as MutableIntState).intValue != 0) {
            with(state.itemAnimator) {
                releaseAnimations()
                keyIndexMap = null
                firstVisibleIndex = -1
            }
        }
        with(state.scrollPosition) {
            update(label, 0)
            interactions = null
        }
        // Skipped when remeasurement is null.
        state.remeasurement?.forceRemeasure()
    }

    /**
     * Animates to 0 with a damping ratio of 1, which is critical damping with no overshoot. The
     * animation ends once the value is within 0.5 of the target.
     */
    suspend fun animateToZero(loader: LoaderManagerImpl) {
        (loader.mLoaderViewModel as AnimationState<Float, AnimationVector1D>).animateTo(
            0f,
            spring(dampingRatio = 1f, visibilityThreshold = 0.5f)
        )
    }

    suspend fun observeLinks(observer: LinkStateInteractionSourceObserver) {
        with(observer) {
            // A fresh list for each call, so no entries are left over from an earlier collection.
            val interactions = MutableObjectList<Interaction>()
            // The merged collector adds each start, removes it at its end, and writes the state.
            interactionSource.interactions.collect(`FlowKt__LimitKt$drop$2$1`(1, interactions, observer))
        }
    }

    suspend fun runPointerHandler(impl: SuspendingPointerInputModifierNodeImpl) {
        with(impl) {
            with(_pointerInputEventHandler) {
                // invoke is called on impl directly; the two with blocks only bring the node and
                // its handler into scope as receivers.
                impl.invoke()
            }
        }
    }

    suspend fun firstIdMap(provider: SearchSuggestionsProvider): Any {
        // context must be set, since !! throws NullPointerException when it is null.
        val context = provider.context!!
        return (
            context.applicationContext as GramophoneApplication
        ).reader.idMapFlow.first()
    }

    suspend fun awaitDeferred(deferred: Deferred<*>): Any? {
        // Returns the result, or rethrows the exception if the deferred failed.
        return deferred.await()
    }

    suspend fun joinDialog(dialog: AlertDialog) {
        // The dismiss call still runs when the calling coroutine has already been cancelled.
        withContext(NonCancellable) {
            dialog.dismiss()
        }
    }

    suspend fun awaitCompletable(deferred: CompletableDeferred<*>): Any? {
        return deferred.await()
    }

    suspend fun firstTheItem(fragment: PlaylistEditFragment): Any {
        // Suspends until theItem emits, then returns that first value.
        return fragment.theItem.first()
    }
}
