package org.miriren.gramophone.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.media3.common.Player;
import androidx.media3.session.MediaController;

/**
 * The player sheet at the bottom of the main screen. Screens ask for it to be shown or hidden
 * (setVisible); it is actually shown only while the queue has an item.
 */
public final class PlayerBottomSheet extends FrameLayout implements Player.Listener {
    // Height the shown sheet covers at the bottom of the lists; 0 while hidden.
    public int bottomPadding;
    private boolean visible = true;
    private MediaController player;

    public PlayerBottomSheet(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public void onPlayerConnected(MediaController player) {
        this.player = player;
        player.addListener(this);
        update();
    }

    @Override
    public void onTimelineChanged(androidx.media3.common.Timeline timeline, int reason) {
        update();
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        update();
    }

    public boolean getVisible() {
        return this.visible;
    }

    public boolean getActuallyVisible() {
        return this.visible && this.player != null && this.player.getMediaItemCount() > 0;
    }

    private void update() {
        boolean shown = getActuallyVisible();
        setVisibility(shown ? VISIBLE : GONE);
        int padding = shown ? getHeight() : 0;
        if (padding != this.bottomPadding) {
            this.bottomPadding = padding;
            getRootView().requestApplyInsets();
        }
    }
}
