/*
 * Each register creates the service itself, ahead of any bind, and hands out that one binder; only
 * the next register destroys it.
 */
package host

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.session.MediaSessionService
import org.miriren.gramophone.logic.GramophonePlaybackService
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController

/**
 * Stand-in for the system's service binding: Robolectric starts no services for bindService, so
 * this creates GramophonePlaybackService and hands its session binder to whoever binds it, as the
 * OS would.
 */
object PlaybackServiceHost {
    private lateinit var service: ServiceController<GramophonePlaybackService>

    fun register(app: Application) {
        // Sessions are registered process-wide, and the process outlives a test: end the last one.
        if (::service.isInitialized) service.destroy()
        val intent = Intent(MediaSessionService.SERVICE_INTERFACE)
        service = Robolectric.buildService(GramophonePlaybackService::class.java, intent).create()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, GramophonePlaybackService::class.java), service.get().onBind(intent)
        )
    }

    // The session's player, whose playback thread the tests let run.
    val player: ExoPlayer
        get() = service.get().sessions.first().player as ExoPlayer
}
