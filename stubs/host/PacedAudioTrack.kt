/*
 * Frames count as played only between head-position polls, and only for those made while the track
 * is playing, not by audio hardware.
 */
package host

import android.media.AudioTrack
import android.os.SystemClock
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowAudioTrack

/**
 * Stand-in for the device's speaker. Robolectric's ShadowAudioTrack reports every frame written as
 * already played, so the player's position would jump to the end of whatever it has buffered.
 * This shadow plays the written frames at the track's sample rate on Robolectric's clock
 * (SystemClock), so the position advances as the tests let time pass.
 */
@Implements(AudioTrack::class)
class PacedAudioTrack : ShadowAudioTrack() {
    @field:RealObject private lateinit var real: AudioTrack
    private var playedFrames = 0L
    private var lastMs = -1L

    @Implementation
    override fun getPlaybackHeadPosition(): Int {
        val written = super.getPlaybackHeadPosition().toLong()
        val now = SystemClock.uptimeMillis()
        if (real.playState == AudioTrack.PLAYSTATE_PLAYING && lastMs >= 0) {
            playedFrames += (now - lastMs) * real.sampleRate / 1000
        }
        lastMs = now
        playedFrames = minOf(playedFrames, written)   // an underrun does not play ahead
        return playedFrames.toInt()
    }

    @Implementation
    override fun flush() {
        super.flush()
        playedFrames = 0
        lastMs = -1
    }
}
