package app.player;

import android.os.Build;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import kotlin.jvm.internal.Intrinsics;

import org.miriren.gramophone.ui.components.PlayerBottomSheet;

/**
 * One listener class for all sheet controls, chosen by action: 0 play/pause, 1 next, 2 collapse, 3
 * fade, 4 expand, 5 previous, 6 shuffle, 7 repeat, 8 lyrics, any other value playlist.
 */
public final class PlayerSheetClickListener implements View.OnClickListener {
    public final int action;
    public final PlayerBottomSheet sheet;

    public PlayerSheetClickListener(PlayerBottomSheet playerBottomSheet, int action) {
        this.action = action;
        this.sheet = playerBottomSheet;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        PlayerBottomSheet playerBottomSheet = this.sheet;
        switch (action) {
            case 0:
                PlayerBottomSheet.onPlayPauseClick(playerBottomSheet, view);
                return;
            case 1:
                PlayerBottomSheet.onNextClick(playerBottomSheet, view);
                return;
            case 2: {
                int marker = PlayerBottomSheet.initMarker;
                // Haptic constant 6 (CONTEXT_CLICK) exists only from API 23, so older devices get
                // no feedback.
                if (Build.VERSION.SDK_INT >= 23) {
                    view.performHapticFeedback(6);
                }
                // Collapses the sheet.
                BottomSheetBehavior bottomSheetBehavior = playerBottomSheet.bottomSheetBehavior;
                Intrinsics.checkNotNull(bottomSheetBehavior);
                bottomSheetBehavior.setState(4);
                return;
            }
            case 3: {
                int marker = PlayerBottomSheet.initMarker;
                if (Build.VERSION.SDK_INT >= 23) {
                    view.performHapticFeedback(6);
                }
                org.miriren.gramophone.logic.GramophoneExtensionsKt.fadeOut(playerBottomSheet.fadeTarget, 125L, null);
                return;
            }
            case 4: {
                int marker = PlayerBottomSheet.initMarker;
                // Expands the sheet when it is collapsed.
                BottomSheetBehavior bottomSheetBehavior2 = playerBottomSheet.bottomSheetBehavior;
                Intrinsics.checkNotNull(bottomSheetBehavior2);
                // In any other state, the tap leaves the sheet as it is.
                if (bottomSheetBehavior2.getState() == 4) {
                    BottomSheetBehavior bottomSheetBehavior3 = playerBottomSheet.bottomSheetBehavior;
                    Intrinsics.checkNotNull(bottomSheetBehavior3);
                    bottomSheetBehavior3.setState(3);
                    return;
                }
                return;
            }
            case 5:
                PlayerBottomSheet.onPreviousClick(playerBottomSheet, view);
                return;
            case 6:
                PlayerBottomSheet.onShuffleClick(playerBottomSheet, view);
                return;
            case 7:
                PlayerBottomSheet.onRepeatClick(playerBottomSheet, view);
                return;
            case 8:
                PlayerBottomSheet.onLyricsClick(playerBottomSheet, view);
                return;
            default:
                PlayerBottomSheet.onPlaylistClick(playerBottomSheet, view);
                return;
        }
    }
}
