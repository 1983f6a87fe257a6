/*
 * Handles a tap on a lyric card. It gives haptic feedback on the card, then takes the media
 * controller from the adapter's host, starts playback if it is paused, and seeks to the line's
 * timestamp. The card, adapter and line are all fixed when the listener is constructed.
 */
package app.player;

import android.os.Build;
import android.view.HapticFeedbackConstants;
import android.view.View;

import com.google.android.material.card.MaterialCardView;

import androidx.media3.session.MediaController;

import lyrics.LyricLine;

public final class LyricCardClickListener implements View.OnClickListener {
    public final MaterialCardView card;
    public final LyricAdapter owner;
    public final LyricLine lyric;

    public LyricCardClickListener(MaterialCardView materialCardView, LyricAdapter lyricAdapter, LyricLine lyricLine) {
        this.card = materialCardView;
        this.owner = lyricAdapter;
        this.lyric = lyricLine;
    }

    @Override
    public final void onClick(View view) {
        MaterialCardView materialCardView = this.card;
        LyricAdapter lyricAdapter = this.owner;
        LyricLine lyricLine = this.lyric;
        // CONTEXT_CLICK exists only from API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            materialCardView.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK);
        }
        // Starts playback if needed and jumps to the tapped line.
        MediaController controller = lyricAdapter.host.getController();
        if (!controller.isPlaying()) {
            controller.play();
        }
        // seekTo runs whether or not play was just called, so a paused player both resumes and
        // jumps to the line. The timestamp goes straight to seekTo, which takes a position in
        // milliseconds.
        controller.seekTo(lyricLine.timestamp);
    }
}
