/*
 * A dialog dismiss listener that ignores which dialog closed and passes the event on to the
 * onDialogDismissed handler of the sheet it was built with.
 */
package app.player;

import android.content.DialogInterface;

import org.miriren.gramophone.ui.components.PlayerBottomSheet;

public final class SheetDismissListener implements DialogInterface.OnDismissListener {
    public final PlayerBottomSheet sheet;

    public SheetDismissListener(PlayerBottomSheet playerBottomSheet) {
        this.sheet = playerBottomSheet;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        PlayerBottomSheet.onDialogDismissed(this.sheet);
    }
}
