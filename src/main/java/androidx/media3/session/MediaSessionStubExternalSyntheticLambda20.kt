/*
 * Carries a media item index and position to four entry points, with target typed differently for
 * each. invoke reports a bandwidth estimate, and the run methods set media items, seek a
 * PlayerWrapper, or send a seek to a remote session.
 */
package androidx.media3.session

import android.os.RemoteException

import androidx.media3.common.MediaItem
import androidx.media3.common.util.ListenerSet.Event
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.analytics.AnalyticsListener.EventTime

class `MediaSessionStub$$ExternalSyntheticLambda20` : Event<Any>,
    MediaControllerImplBase.RemoteSessionTask, MediaSessionStub.ControllerPlayerTask,
    MediaSessionStub.SessionTask {
    // Holds a different type per entry point: EventTime for invoke, a MediaItem list,
    // MediaSessionStub or MediaControllerImplBase for the run methods.
    val target: Any?
    val index: Int
    val position: Long
    val bitrateEstimate: Long

    /**
     * bitrateEstimate is fixed at 0 for this constructor.
     */
    constructor(index: Int, position: Long, target: Any?) {
        this.target = target
        this.index = index
        this.position = position
        this.bitrateEstimate = 0
    }

    constructor(eventTime: EventTime?, index: Int, position: Long, bitrateEstimate: Long) {
        this.target = eventTime
        this.index = index
        this.position = position
        this.bitrateEstimate = bitrateEstimate
    }

    override fun invoke(obj: Any) {
        val eventTime = target as EventTime
        (obj as AnalyticsListener).onBandwidthEstimate(
            eventTime,
            index,
            position,
            bitrateEstimate
        )
    }

    override fun run(impl: MediaLibrarySessionImpl, info: MediaSession.ControllerInfo, i: Int): Any {
        @Suppress("UNCHECKED_CAST")
        val list = target as List<MediaItem>?
        val mediaItemIndex = index
        // An index of -1 means keep the current place: with index -1 and position 5000 the call
        // uses currentMediaItemIndex and currentPosition, and 5000 is dropped.
        return impl.onSetMediaItemsOnHandler(
            info,
            list,
            if (mediaItemIndex == -1) impl.playerWrapper.currentMediaItemIndex else mediaItemIndex,
            if (mediaItemIndex == -1) impl.playerWrapper.currentPosition else position
        )
    }

    /**
     * The index goes through maybeCorrectMediaItemIndex before the seek, while position is used
     * unchanged.
     */
    override fun run(playerWrapper: PlayerWrapper, info: MediaSession.ControllerInfo) {
        playerWrapper.seekTo(
            (target as MediaSessionStub).maybeCorrectMediaItemIndex(
                info,
                playerWrapper,
                index
            ), position
        )
    }

    /**
     * i2 is forwarded as the sequence number along with the controller's stub.
     */
    @Throws(RemoteException::class)
    override fun run(iMediaSession: IMediaSession, i2: Int) {
        iMediaSession.seekToWithMediaItemIndex(
            (target as MediaControllerImplBase).controllerStub,
            i2, index, position
        )
    }

}
