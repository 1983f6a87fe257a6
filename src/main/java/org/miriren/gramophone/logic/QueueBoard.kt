/*
 * Holds three loosely typed fields whose meaning is set by the chosen constructor: a spatializer
 * with its listener and handler, a player with lazy preferences, an application context with a
 * handler and receiver, or a service with a list. save and prefs need the service-and-player form,
 * and setEnabled needs a SystemHandlerWrapper in TAG; the other forms fail those casts. save
 * snapshots player state on the calling thread and writes it from a coroutine, cancelling the
 * previous one.
 */
package org.miriren.gramophone.logic

import android.content.Context
import android.content.ContextWrapper
import android.content.SharedPreferences
import android.media.Spatializer
import android.os.Handler
import android.os.Looper

import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.common.audio.`AudioBecomingNoisyManager$$ExternalSyntheticLambda0`
import androidx.media3.common.audio.AudioBecomingNoisyManager
import androidx.media3.common.util.Log
import androidx.media3.common.util.SystemClock
import androidx.media3.common.util.SystemHandlerWrapper
import androidx.media3.exoplayer.ExoPlayerImpl
import androidx.media3.exoplayer.audio.`DefaultAudioSink$StreamEventCallbackV29$$ExternalSyntheticLambda2`
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.trackselection.`DefaultTrackSelector$SpatializerWrapperV32$1`
import androidx.media3.session.MediaSession

import java.util.ArrayList
import java.util.Objects

import kotlin.text.CharsKt

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.miriren.gramophone.logic.utils.CircularShuffleOrder
import org.miriren.gramophone.logic.utils.LastPlayedLambda
import org.miriren.gramophone.logic.utils.LastPlayedSaveTask
import org.miriren.gramophone.logic.utils.exoplayer.EndedWorkaroundPlayer

class QueueBoard {
    /**
     * player holds whatever object the constructor supplies, and QUEUE_DEBUG is the on/off flag
     * that both save and setEnabled check.
     */
    @JvmField
    val player: Any?
    @JvmField
    var QUEUE_DEBUG: Boolean = false
    /**
     * Depending on the constructor, TAG is a listener, a Lazy, a handler or a name string, and
     * masterQueues is a handler, the pending save Job, a receiver or a list.
     */
    @JvmField
    val TAG: Any?
    @JvmField
    var masterQueues: Any? = null

    constructor(context: Context?, selector: DefaultTrackSelector, disabled: Boolean?) {
        // A null context, a missing audio manager or disabled == true leaves every field null or
        // false; a null disabled counts as enabled.
        val manager = if (context == null) null else CharsKt.getAudioManager(context)
        if (manager != null && (disabled == null || !disabled)) {
            val spatializer = manager.spatializer
            player = spatializer
            // The flag is true only when the spatializer reports an immersive level other than
            // none.
            QUEUE_DEBUG = spatializer.immersiveAudioLevel != Spatializer.SPATIALIZER_IMMERSIVE_LEVEL_NONE
            val listener = `DefaultTrackSelector$SpatializerWrapperV32$1`(selector)
            TAG = listener
            // Looper.myLooper() is null on a thread without a looper, so requireNonNull throws
            // there; the handler is wrapped in the executor object passed at registration.
            val handler = Handler(Objects.requireNonNull<Looper>(Looper.myLooper()))
            masterQueues = handler
            spatializer.addOnSpatializerStateChangedListener(
                `DefaultAudioSink$StreamEventCallbackV29$$ExternalSyntheticLambda2`(handler, 1), listener
            )
        } else {
            player = null
            QUEUE_DEBUG = false
            masterQueues = null
            TAG = null
        }
    }

    /**
     * Only the service-and-player constructor stores a Lazy in TAG; its value is computed on first
     * access and then reused.
     */
    @Suppress("UNCHECKED_CAST")
    val prefs: SharedPreferences
        get() = (TAG as Lazy<SharedPreferences>).value

    @Suppress("UNCHECKED_CAST")
    fun save() {
        val player = this.player as EndedWorkaroundPlayer
        // With the flag off, nothing is captured and no job is started.
        if (!QUEUE_DEBUG) {
            Log.i("LastPlayedManager", "skipped save")
            return
        }
        val list = ArrayList<MediaItem>()
        val windowCount = player.currentTimeline.windowCount
        // Collects one MediaItem per timeline window in window order, refilling the player's
        // Window object on each call.
        for (i in 0 until windowCount) {
            list.add(player.currentTimeline.getWindow(i, player.window as Timeline.Window, 0L).mediaItem)
        }
        val currentMediaItemIndex = player.currentMediaItemIndex
        val currentPosition = player.currentPosition
        val position = MediaSession.MediaItemsWithStartPosition(list, currentMediaItemIndex, currentPosition)
        val repeatMode = player.repeatMode
        val shuffleModeEnabled = player.shuffleModeEnabled
        val playbackParameters = player.playbackParameters
        // With shuffle on, the order must be a CircularShuffleOrder, and it is kept as a new seed
        // drawn from its random plus its shuffled field; otherwise this is null.
        val persistent = if (player.shuffleModeEnabled) {
            val order = player.player.shuffleOrder as CircularShuffleOrder
            CircularShuffleOrder.Persistent(order.random.nextLong(), order.shuffled)
        } else {
            null
        }
        val ended = player.playbackState == Player.STATE_ENDED
        (masterQueues as Job?)?.cancel()
        // Any earlier save job is cancelled and replaced, so a newer snapshot supersedes one still
        // pending; the write runs on Dispatchers.Default, off the caller's thread.
        masterQueues = CoroutineScope(Dispatchers.Default).launch(
            block = LastPlayedSaveTask(
                position, repeatMode, shuffleModeEnabled, ended, this, persistent,
                playbackParameters, null
            ) as suspend CoroutineScope.() -> Unit
        )
    }

    fun setEnabled(enabled: Boolean) {
        // Asking for the current state again posts nothing.
        if (enabled == QUEUE_DEBUG) {
            return
        }
        val handler = TAG as SystemHandlerWrapper
        if (enabled) {
            // The task is posted, so it runs later on the handler's looper while the flag changes
            // at once; mode 0 goes with enabling and 1 with disabling.
            handler.post(`AudioBecomingNoisyManager$$ExternalSyntheticLambda0`(this, 0))
            QUEUE_DEBUG = true
        } else {
            handler.post(`AudioBecomingNoisyManager$$ExternalSyntheticLambda0`(this, 1))
            QUEUE_DEBUG = false
        }
    }

    constructor(service: GramophonePlaybackService, player: EndedWorkaroundPlayer) {
        this.player = player
        // Saving starts enabled in this form.
        QUEUE_DEBUG = true
        TAG = lazy(LastPlayedLambda(service, 0))
    }

    constructor(
        context: ContextWrapper,
        looper: Looper,
        receiverLooper: Looper,
        listener: ExoPlayerImpl.ComponentListener,
        clock: SystemClock
    ) {
        // QUEUE_DEBUG keeps its false default here, so setEnabled(false) returns early until the
        // board has been enabled once.
        player = context.applicationContext
        TAG = clock.createHandler(looper, null)
        // The receiver gets its own handler on receiverLooper, separate from the handler on looper
        // that TAG holds.
        masterQueues = AudioBecomingNoisyManager.AudioBecomingNoisyReceiver(
            this,
            clock.createHandler(receiverLooper, null), listener
        )
    }

    constructor(service: GramophonePlaybackService) {
        val list = ArrayList<Any?>()
        val queues = ArrayList<Any?>()
        player = service
        masterQueues = list
        QUEUE_DEBUG = true
        // TAG becomes the class's simple name, "QueueBoard".
        TAG = QueueBoard::class.simpleName.toString()
        list.clear()
        if (queues.isNotEmpty()) {
            list.addAll(queues)
        }
    }
}
