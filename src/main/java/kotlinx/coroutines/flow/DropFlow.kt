/*
 * Implements a flow and a collector that each switch on an integer classId to run one of several
 * behaviours. The flow's collect picks a collector for its upstream: for classId 0 it pairs a
 * fresh counter with a collector that skips the first element, and for other ids it wraps the
 * downstream collector in a map collector given a mode number. The collector's emit handles values
 * pushed from upstream in several ways: dropping values, tracking interaction state for links and
 * ripples, stopping at the first element a predicate accepts, looking up media items by id, and
 * formatting strings for fragments. The meaning of its two untyped fields depends on classId, so
 * the constructor arguments must match the branch that runs.
 */
package kotlinx.coroutines.flow

import androidx.collection.MutableObjectList
import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.text.LinkStateInteractionSourceObserver
import androidx.compose.material.ripple.AndroidRippleIndicationInstance
import androidx.compose.material.ripple.AndroidRippleNode
import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.material.ripple.RippleContainer
import androidx.compose.material.ripple.RippleHostView
import androidx.compose.material.ripple.StateLayer
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.HitTestResultKt
import androidx.core.net.UriKt
import androidx.media3.common.MediaItem
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.internal.AbortFlowException
import org.miriren.gramophone.R
import org.miriren.gramophone.ui.fragments.ArtistSubFragment
import org.miriren.gramophone.ui.fragments.SearchFragment
import uk.quaritec.libphonograph.items.Artist
import uk.quaritec.libphonograph.reader.`FlowReader$special$$inlined$map$1$2`

/**
 * Flow whose collect forwards upstream through a collector chosen by classId; it keeps no
 * per-collection state in its fields, so each collect call starts fresh.
 */
class `FlowKt__LimitKt$drop$$inlined$unsafeFlow$1` : Flow<Any?> {
    // Selects which of the merged flow behaviours this instance runs
    @JvmField val classId: Int
    @JvmField val upstream: Flow<Any?>

    constructor(upstream: Flow<Any?>, classId: Int) {
        this.classId = classId
        this.upstream = upstream
    }

    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (classId) {
            0 -> {
                // A new counter per collect call keeps separate collections from sharing one skip
                // count.
                val ref: Ref.IntRef = Ref.IntRef()
                // The collector with classId 0 drops the first value: upstream a, b, c reaches the
                // downstream collector as b, c.
                upstream.collect(`FlowKt__LimitKt$drop$2$1`(0, ref, collector))
            }
            // Ids 1, 2 and 3 and any other id hand the map collector the mode numbers 1, 2, 4 and
            // 12, together with the downstream collector.
            1 -> upstream.collect(`FlowReader$special$$inlined$map$1$2`(collector, 1))
            2 -> upstream.collect(`FlowReader$special$$inlined$map$1$2`(collector, 2))
            3 -> upstream.collect(`FlowReader$special$$inlined$map$1$2`(collector, 4))
            else -> upstream.collect(`FlowReader$special$$inlined$map$1$2`(collector, 12))
        }
    }
}

/**
 * Collector whose two untyped fields, skipped and thisFlow, hold different objects per classId;
 * emit casts them to the types its branch expects, so a mismatched construction fails with a
 * ClassCastException on the first value.
 */
class `FlowKt__LimitKt$drop$2$1` : FlowCollector<Any?> {
    // Selects which of the merged collector behaviours this instance runs
    @JvmField val classId: Int
    @JvmField val skipped: Any?
    @JvmField val thisFlow: Any?

    constructor(classId: Int, skipped: Any?, thisFlow: Any?) {
        this.classId = classId
        this.skipped = skipped
        this.thisFlow = thisFlow
    }

    /**
     * Sets the same fields as the other constructor, with the arguments in reverse order.
     */
    constructor(thisFlow: FlowCollector<*>, skipped: Any?, classId: Int) {
        this.classId = classId
        this.thisFlow = thisFlow
        this.skipped = skipped
    }

    override suspend fun emit(value: Any?) {
        when (classId) {
            0 -> {
                val intRef: Ref.IntRef = skipped as Ref.IntRef
                // Counts values up to one, so only the first value is swallowed and every later
                // value reaches the downstream collector.
                if (intRef.element < 1) {
                    intRef.element++
                } else {
                    (thisFlow as FlowCollector<Any?>).emit(value)
                }
            }
            1 -> {
                val interaction: Interaction = value as Interaction
                val linkStateInteractionSourceObserver: LinkStateInteractionSourceObserver = thisFlow as LinkStateInteractionSourceObserver
                val mutableObjectList: MutableObjectList<Interaction> = skipped as MutableObjectList<Interaction>
                // Start events are added to the list of active interactions, and each matching end
                // event removes the start it refers to.
                if (interaction is HoverInteraction.Enter || interaction is FocusInteraction.Focus || interaction is PressInteraction.Press) {
                    mutableObjectList.add(interaction)
                } else if (interaction is HoverInteraction.Exit) {
                    mutableObjectList.remove(interaction.enter)
                } else if (interaction is FocusInteraction.Unfocus) {
                    mutableObjectList.remove(interaction.focus)
                } else if (interaction is PressInteraction.Release) {
                    mutableObjectList.remove(interaction.press)
                } else if (interaction is PressInteraction.Cancel) {
                    mutableObjectList.remove(interaction.press)
                }
                // The state is rebuilt from all active interactions on each event, hover adding
                // bit 2, focus bit 1 and press bit 4: hover enter then press gives 6, and
                // releasing the press leaves 2.
                val content: Array<Any?> = mutableObjectList.content
                val size: Int = mutableObjectList._size
                var i: Int = 0
                for (i2 in 0 until size) {
                    val last: Interaction = content[i2] as Interaction
                    if (last is HoverInteraction.Enter) {
                        i = i or 2
                    } else if (last is FocusInteraction.Focus) {
                        i = i or 1
                    } else if (last is PressInteraction.Press) {
                        i = i or 4
                    }
                }
                // Publishes the combined bitmask to the observer's state.
                linkStateInteractionSourceObserver.interactionState.intValue = i
            }
            2 -> {
                val interaction: Interaction = value as Interaction
                val androidRippleIndicationInstance: AndroidRippleIndicationInstance = skipped as AndroidRippleIndicationInstance
                val coroutineScope: CoroutineScope = thisFlow as CoroutineScope
                if (interaction is PressInteraction.Press) {
                    // The ripple container is created and attached on the first press, then reused
                    // for later presses.
                    var rippleContainer: RippleContainer? = androidRippleIndicationInstance.rippleContainer
                    if (rippleContainer == null) {
                        rippleContainer = UriKt.`_access$createAndAttachRippleContainerIfNeeded`(androidRippleIndicationInstance.view)
                        androidRippleIndicationInstance.rippleContainer = rippleContainer
                    }
                    val rippleHostView: RippleHostView = rippleContainer.getRippleHostView(androidRippleIndicationInstance)
                    // Draws a pressed ripple with the current colour and pressed alpha, then
                    // stores the host view so a release or cancel can remove that ripple.
                    rippleHostView.addRipple_KOepWvA(interaction, androidRippleIndicationInstance.bounded, androidRippleIndicationInstance.rippleSize, androidRippleIndicationInstance.rippleRadius, (androidRippleIndicationInstance.color.value as Color).value, (androidRippleIndicationInstance.rippleAlpha.value as RippleAlpha).pressedAlpha, androidRippleIndicationInstance.onInvalidateRipple)
                    androidRippleIndicationInstance.rippleHostView = rippleHostView
                } else if (interaction is PressInteraction.Release) {
                    val rippleHostView2: RippleHostView? = androidRippleIndicationInstance.rippleHostView
                    if (rippleHostView2 != null) {
                        rippleHostView2.removeRipple()
                    }
                } else if (interaction is PressInteraction.Cancel) {
                    val rippleHostView3: RippleHostView? = androidRippleIndicationInstance.rippleHostView
                    if (rippleHostView3 != null) {
                        rippleHostView3.removeRipple()
                    }
                } else {
                    // Interactions other than press, release and cancel go to the state layer
                    // along with the scope.
                    androidRippleIndicationInstance.stateLayer.handleInteraction(interaction, coroutineScope)
                }
            }
            3 -> {
                val interaction: Interaction = value as Interaction
                val androidRippleNode: AndroidRippleNode = skipped as AndroidRippleNode
                if (interaction is PressInteraction) {
                    // Press interactions that arrive before the node has a valid size are queued
                    // in pendingInteractions instead of being handled at once.
                    if (androidRippleNode.hasValidSize) {
                        androidRippleNode.handlePressInteraction(interaction)
                    } else {
                        androidRippleNode.pendingInteractions.add(interaction)
                    }
                } else {
                    val coroutineScope2: CoroutineScope = thisFlow as CoroutineScope
                    var stateLayer: StateLayer? = androidRippleNode.stateLayer
                    // The state layer is created on the first non-press interaction, and the draw
                    // is invalidated so the new layer gets painted.
                    if (stateLayer == null) {
                        stateLayer = StateLayer(androidRippleNode.bounded, androidRippleNode.rippleAlpha)
                        HitTestResultKt.invalidateDraw(androidRippleNode)
                        androidRippleNode.stateLayer = stateLayer
                    }
                    stateLayer.handleInteraction(interaction, coroutineScope2)
                }
            }
            4 -> {
                val predicate: suspend (Any?) -> Boolean = skipped as suspend (Any?) -> Boolean
                // On the first value the predicate accepts, that value is stored in the shared
                // reference and an AbortFlowException carrying this collector stops the upstream
                // collection; values before it are dropped.
                if (predicate(value)) {
                    (thisFlow as Ref.ObjectRef<Any?>).element = value
                    throw AbortFlowException(this)
                }
            }
            // Treats the value as a subscription count and hands it to the Int overload below.
            5 -> emit((value as Number).toInt())
            6 -> {
                val flowCollector: FlowCollector<Any?> = thisFlow as FlowCollector<Any?>
                var next: MediaItem? = null
                val iterator = (value as List<*>).iterator()
                // Scans the list for the first media item whose id equals the string in skipped;
                // if none matches, null is emitted.
                loop3@ while (true) {
                    while (true) {
                        if (iterator.hasNext()) {
                            val mediaItem: MediaItem = iterator.next() as MediaItem
                            if (mediaItem.mediaId == skipped as String?) {
                                next = mediaItem
                                break@loop3  // Found the desired item, stop the loop
                            }
                        } else {
                            break@loop3
                        }
                    }
                }
                flowCollector.emit(next)
            }
            7 -> {
                val flowCollector: FlowCollector<Any?> = thisFlow as FlowCollector<Any?>
                // A null artist, or one with a null title, makes it emit the unknown-artist string
                // from the fragment's context.
                val artist: Artist? = value as Artist?
                flowCollector.emit(artist?.title
                    ?: (skipped as ArtistSubFragment).requireContext().getString(R.string.unknown_artist))
            }
            else -> {
                val flowCollector: FlowCollector<Any?> = thisFlow as FlowCollector<Any?>
                val query: String = value as String
                // Formats the query into the search query string resource.
                flowCollector.emit((skipped as SearchFragment).requireContext().getString(R.string.search_query, query))
            }
        }
    }

    /**
     * Sends START downstream once, on the first positive count; the boolean in skipped stays set
     * afterwards, so counts 0, 2, 3 emit a single START, at 2.
     */
    suspend fun emit(subscriptionCount: Int) {
        if (subscriptionCount > 0) {
            val start: Ref.BooleanRef = skipped as Ref.BooleanRef
            if (!start.element) {
                start.element = true
                (thisFlow as FlowCollector<Any?>).emit(SharingCommand.START)
            }
        }
    }
}
