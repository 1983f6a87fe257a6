/*
 * Test helper that starts the app under Robolectric over a music folder and moves time forward by
 * hand. launch registers the media and playback hosts before building MainActivity, then waits
 * until the player and the song list both exist. idle and idleUntil advance in 10 ms steps.
 */
package org.miriren.gramophone

import android.os.Looper
import host.MediaStoreStandIn
import host.PlaybackServiceHost
import java.io.File
import java.time.Duration
import org.miriren.gramophone.ui.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Starts the app as the host would: the stand-ins registered, MainActivity set up, the library loaded. */
object AppHarness {
    fun launch(music: File): MainActivity {
        val app = RuntimeEnvironment.getApplication()
        MediaStoreStandIn.register(music)
        PlaybackServiceHost.register(app)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleUntil { activity.player != null && activity.libraryViewModel.songList.value != null }
        return activity
    }

    /** Lets time pass in 10 ms steps, running the main thread and the player's thread after each. */
    fun idle(ms: Long) {
        // Under 10 ms does nothing, and 25 gives two steps.
        repeat((ms / 10).toInt()) { step() }
    }

    fun idleUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
        var waited = 0L
        while (!done()) {
            // Counts simulated steps, not wall time: the default allows 1000 steps before failing.
            check(waited < timeoutMs) { "still waiting after $timeoutMs ms" }
            step()
            waited += 10
        }
    }

    private fun step() {
        val main = shadowOf(Looper.getMainLooper())
        main.idleFor(Duration.ofMillis(10))
        shadowOf(PlaybackServiceHost.player.playbackLooper).idle()
        // The main looper runs a second time for work the player's thread posted back to it.
        main.idle()
    }
}
