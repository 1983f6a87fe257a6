/*
 * Implements many callback interfaces in one class and picks the behaviour of each entry point
 * from classId, the only value any constructor stores. accept runs a player command on a
 * PlayerWrapper, apply converts track data, invoke delivers listener events, and the run methods
 * act on a controller, a library session or a controller callback. Nested use occurs in apply: the
 * classId 4 path builds a classId 5 instance to map each TrackGroup to its type.
 */
package androidx.media3.session

import android.os.Bundle
import android.os.Looper
import android.os.RemoteException

import androidx.core.view.`DifferentialMotionFlingController$$ExternalSyntheticLambda0`
import androidx.fragment.app.`Fragment$$ExternalSyntheticLambda2`
import androidx.media3.common.FlagSet
import androidx.media3.common.Player
import androidx.media3.common.TrackGroup
import androidx.media3.common.TrackSelectionParameters
import androidx.media3.common.util.Consumer
import androidx.media3.common.util.ListenerSet.Event
import androidx.media3.common.util.ListenerSet.IterationFinishedEvent
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.analytics.AnalyticsListener.EventTime
import androidx.media3.exoplayer.source.MediaPeriod
import androidx.media3.exoplayer.source.TrackGroupArray
import androidx.media3.extractor.mp4.Track

import com.google.common.base.Function
import com.google.common.collect.ImmutableList

import java.util.ArrayList

import okio.Okio

class `MediaSessionStub$$ExternalSyntheticLambda13` : Event<Any>, Function<Any?, Any?>,
    DefaultMediaNotificationProvider.NotificationIdProvider, Consumer<Any>, IterationFinishedEvent<Any>,
    MediaControllerStub.ControllerTask, MediaSessionImpl.RemoteControllerTask, MediaSessionStub.SessionTask {

    val classId: Int

    /**
     * Both arguments are ignored and classId is fixed at 16, which selects the
     * connected-controller branch of run(controllerImpl).
     */
    constructor(unusedId: Int, error: SessionError?) {
        classId = 16
    }

    /**
     * value and eventTime are not kept, so only classId affects later calls.
     */
    constructor(classId: Int, value: Long, eventTime: EventTime?) {
        this.classId = classId
    }

    constructor(classId: Int) {
        this.classId = classId
    }

    constructor(classId: Int, value: Any?) {
        this.classId = classId
    }

    /**
     * Fixes classId at 2, so invoke only checks that its argument is an AnalyticsListener.
     */
    constructor(eventTime: EventTime?, parameters: TrackSelectionParameters?) {
        classId = 2
    }

    /**
     * Only classId is kept; browser, parentId, page and params do not reach any method, so a
     * classId of 11 or 12 only selects which listener check accept performs.
     */
    constructor(
        browser: MediaBrowserImplBase?,
        parentId: String?,
        page: Int,
        params: MediaLibraryService.LibraryParams?,
        classId: Int
    ) {
        this.classId = classId
    }

    override fun accept(obj: Any) {
        when (classId) {
            0 -> (obj as PlayerWrapper).mute()
            // Listener events without a callback only check the argument.
            11 -> obj as MediaBrowser.Listener
            12 -> obj as MediaBrowser.Listener
            21 -> (obj as PlayerWrapper).pause()
            22 -> (obj as PlayerWrapper).seekToNextMediaItem()
            23 -> (obj as PlayerWrapper).increaseDeviceVolume()
            24 -> (obj as PlayerWrapper).seekBack()
            25 -> (obj as PlayerWrapper).seekToPrevious()
            26 -> (obj as PlayerWrapper).seekToPreviousMediaItem()
            28 -> (obj as PlayerWrapper).seekForward()
            else -> (obj as PlayerWrapper).seekToNext()
        }
    }

    override fun apply(obj: Any?): Any? {
        // classId 4 skips the when and reads track groups from a MediaPeriod; every other value is
        // handled by the when.
        if (classId != 4) {
            return when (classId) {
                5 -> (obj as TrackGroup).type
                6 -> {
                    val array = obj as TrackGroupArray
                    val trackGroups = array.trackGroups
                    // Presized to the group count, so a period with 3 groups yields a 3-element
                    // list with no regrowth.
                    val trackGroupBundleList = ArrayList<Bundle>(trackGroups.size)
                    val trackGroupIterator = trackGroups.listIterator(0)
                    while (trackGroupIterator.hasNext()) {
                        trackGroupBundleList.add((trackGroupIterator.next() as TrackGroup).toBundle())
                    }
                    return Bundle().apply {
                        putParcelableArrayList(
                            TrackGroupArray.FIELD_TRACK_GROUPS,
                            trackGroupBundleList
                        )
                    }
                }
                7 -> {
                    obj!!
                    throw ClassCastException()
                }
                8 -> obj as Track?
                else -> obj as Track?
            }
        }
        // Passes a classId 5 instance and the period's track groups to Okio.transform, then copies
        // the result into an ImmutableList.
        val mediaPeriod = obj as MediaPeriod
        val trackGroups = mediaPeriod.trackGroups.trackGroups
        return ImmutableList.copyOf(
            Okio.transform(`MediaSessionStub$$ExternalSyntheticLambda13`(5), trackGroups)
        )
    }

    override fun getNotificationId() {
    }

    override fun invoke(obj: Any) {
        when (classId) {
            1 -> obj as AnalyticsListener
            2 -> obj as AnalyticsListener
            3 -> obj as AnalyticsListener
            13 -> (obj as Player.Listener).onPlaybackStateChanged(Player.STATE_IDLE)
            else -> (obj as Player.Listener).onVolumeChanged(0.0f)
        }
    }

    override fun run(controllerImpl: MediaControllerImplBase) {
        when (classId) {
            16 -> {
                if (controllerImpl.isConnected()) {
                    val controller = controllerImpl.getInstance()
                    // The listener is only read after the calling thread's looper is compared with
                    // the application handler's looper.
                    Okio.checkState(Looper.myLooper() == controller.applicationHandler.looper)
                    controller.listener.javaClass
                }
            }
            17 -> {
                // Sends event 26 to the controller's listener set.
                controllerImpl.listeners.sendEvent(
                    26,
                    `DifferentialMotionFlingController$$ExternalSyntheticLambda0`(16)
                )
            }
            else -> controllerImpl.getInstance().runOnApplicationLooper(
                `Fragment$$ExternalSyntheticLambda2`(
                    6,
                    controllerImpl.getInstance()
                )
            )
        }
    }

    /**
     * Ignores classId; every instance forwards the FlagSet wrapped in Player.Events.
     */
    override fun invoke(obj: Any, set: FlagSet) {
        (obj as Player.Listener).onEvents(Player.Events(set))
    }

    /**
     * classId and i are ignored; the result comes from onGetItemOnHandler with only the controller
     * info.
     */
    override fun run(impl: MediaLibrarySessionImpl, info: MediaSession.ControllerInfo, i: Int): Any {
        return impl.onGetItemOnHandler(info)
    }

    @Throws(RemoteException::class)
    override fun run(controller: MediaSession.ControllerCb, i: Int) {
        // i is passed through as the sequence number of onRenderedFirstFrame.
        when (classId) {
            // No callback for this task.
            19 -> {}
            else -> controller.onRenderedFirstFrame(i)
        }
    }

}
