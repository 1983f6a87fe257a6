/*
 * An immutable holder for a reference to one player bottom sheet.
 */
package app.player;

import org.miriren.gramophone.ui.components.PlayerBottomSheet;

public final class SheetHolder {
    public final PlayerBottomSheet sheet;

    public SheetHolder(PlayerBottomSheet playerBottomSheet) {
        this.sheet = playerBottomSheet;
    }
}
