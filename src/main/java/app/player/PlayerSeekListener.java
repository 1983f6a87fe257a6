/*
 * Connects a seek bar to the player bottom sheet. While the user drags, the sheet's position label
 * shows the bar's progress in m:ss form. Starting a drag sets the sheet's isUserSeeking flag and
 * stops the wave animation. Releasing seeks the player, clears the flag, and restarts the
 * animation only if the player is playing or loading.
 */
package app.player;

import android.os.BaseBundle;
import android.widget.SeekBar;

import androidx.media3.common.MediaMetadata;
import androidx.media3.common.MediaItem;

import org.miriren.gramophone.ui.components.PlayerBottomSheet;

public final class PlayerSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final PlayerBottomSheet sheet;

    public PlayerSeekListener(PlayerBottomSheet playerBottomSheet) {
        this.sheet = playerBottomSheet;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Long duration;
        MediaMetadata info;
        // Progress changes made by code rather than by the user are ignored here.
        if (fromUser) {
            long secondsPerMinute = 60;
            MediaItem currentItem = PlayerBottomSheet.getPlayer(this.sheet).getCurrentMediaItem();
            // getLong gives 0 when the Duration key is absent, so the label is updated whenever
            // the current item's metadata has extras, whatever the duration value.
            BaseBundle baseBundle = (currentItem == null || (info = currentItem.mediaMetadata) == null) ? null : info.extras;
            if (baseBundle != null) {
                duration = Long.valueOf(baseBundle.getLong("Duration"));
            } else {
                duration = null;
            }
            if (duration != null) {
                // Progress is in milliseconds. For example, 125000 gives 125 seconds, which is 2
                // minutes and 5 seconds, shown as 2:05 because seconds below 10 get a leading
                // zero.
                long totalSeconds = progress / 1000;
                long minutes = totalSeconds / secondsPerMinute;
                long seconds = totalSeconds - (secondsPerMinute * minutes);
                this.sheet.positionText.setText(seconds < 10 ? minutes + ":0" + seconds : minutes + ":" + seconds);
            }
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        this.sheet.isUserSeeking = true;
        this.sheet.waveDrawable.setAnimating(false);
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        MediaItem currentItem = PlayerBottomSheet.getPlayer(this.sheet).getCurrentMediaItem();
        // The seek happens only when the item has a local configuration and the bar is non-null,
        // but the seeking flag is cleared either way.
        if ((currentItem != null ? currentItem.localConfiguration : null) != null && seekBar != null) {
            PlayerBottomSheet.getPlayer(this.sheet).seekTo(seekBar.getProgress());
            this.sheet.updatePosition(seekBar.getProgress());
        }
        this.sheet.isUserSeeking = false;
        boolean animate = true;
        if (!(PlayerBottomSheet.getPlayer(this.sheet).isPlaying() || PlayerBottomSheet.getPlayer(this.sheet).isLoading())) {
            animate = false;
        }
        this.sheet.waveDrawable.setAnimating(animate);
    }
}
