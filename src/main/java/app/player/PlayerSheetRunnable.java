/*
 * A runnable that calls one of three deferred sheet routines, picked by the action code. Code 0
 * runs the deferred layout, 1 the deferred refresh, and any other value the deferred reset. The
 * sheet and the code are fixed at construction.
 */
package app.player;

import org.miriren.gramophone.ui.components.PlayerBottomSheet;

public final class PlayerSheetRunnable implements Runnable {
    public final int action;
    public final PlayerBottomSheet sheet;

    public PlayerSheetRunnable(PlayerBottomSheet playerBottomSheet, int action) {
        this.action = action;
        this.sheet = playerBottomSheet;
    }

    @Override
    public final void run() {
        int action = this.action;
        PlayerBottomSheet playerBottomSheet = this.sheet;
        switch (action) {
            case 0:
                PlayerBottomSheet.onDeferredLayout(playerBottomSheet);
                return;
            case 1:
                PlayerBottomSheet.onDeferredRefresh(playerBottomSheet);
                return;
            default:
                PlayerBottomSheet.onDeferredReset(playerBottomSheet);
                return;
        }
    }
}
