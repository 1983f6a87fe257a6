/*
 * Builds its player and session in onCreate, hands the same session to every controller, and in
 * onDestroy frees the player before the session.
 */
package org.miriren.gramophone.logic;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.session.MediaSession;
import androidx.media3.session.MediaSessionService;

/**
 * The session the app's MediaController connects to; it owns the one ExoPlayer.
 */
public final class GramophonePlaybackService extends MediaSessionService {
    private MediaSession mediaSession;

    @Override
    public void onCreate() {
        super.onCreate();
        ExoPlayer player = new ExoPlayer.Builder(this).build();
        this.mediaSession = new MediaSession.Builder(this, player).build();
    }

    @Override
    public MediaSession onGetSession(MediaSession.ControllerInfo controllerInfo) {
        return this.mediaSession;
    }

    @Override
    public void onDestroy() {
        // Releasing the session does not release its player, so the player is released here first.
        this.mediaSession.getPlayer().release();
        this.mediaSession.release();
        super.onDestroy();
    }
}
