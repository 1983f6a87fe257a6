/*
 * One click listener class serves several player sheet controls, picked by the action code given
 * at construction. Codes 0, 1 and 5 to 8 pass the view to the sheet's play/pause, next, previous,
 * shuffle, repeat and lyrics handlers. Code 2 collapses the sheet, 3 fades out the sheet's fade
 * target, and 4 expands a collapsed sheet. Any other code goes to the playlist handler.
 */
package app.player;

import android.os.Build;
import android.view.HapticFeedbackConstants;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import kotlin.jvm.internal.Intrinsics;

import org.miriren.gramophone.logic.GramophoneExtensionsKt;
import org.miriren.gramophone.ui.components.PlayerBottomSheet;

public final class PlayerSheetClickListener implements View.OnClickListener {
    /**
     * Chooses the branch taken in onClick. Values outside 0 to 8 all fall through to the playlist
     * handler.
     */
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
                // CONTEXT_CLICK exists only from API 23, so older devices get
                // no feedback.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    view.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK);
                }
                // Collapses the sheet.
                BottomSheetBehavior bottomSheetBehavior = playerBottomSheet.bottomSheetBehavior;
                // Throws if the sheet has no behavior yet, so this click must not arrive before
                // the behavior is set.
                Intrinsics.checkNotNull(bottomSheetBehavior);
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                return;
            }
            case 3: {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    view.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK);
                }
                // Fades over 125 ms with no completion callback, after the same haptic pulse that
                // code 2 gives.
                GramophoneExtensionsKt.fadeOut(playerBottomSheet.fadeTarget, 125L, null);
                return;
            }
            case 4: {
                // Expands the sheet when it is collapsed.
                BottomSheetBehavior bottomSheetBehavior = playerBottomSheet.bottomSheetBehavior;
                Intrinsics.checkNotNull(bottomSheetBehavior);
                // Any state other than collapsed, such as already expanded, is left as it is.
                if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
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
            // Code 9 and any unexpected value end up here alike.
            default:
                PlayerBottomSheet.onPlaylistClick(playerBottomSheet, view);
                return;
        }
    }
}
