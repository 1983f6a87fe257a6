/*
 * Supplies span sizes to a grid layout, so the item at position 0 takes firstSpanSize columns and
 * every other item takes one.
 */
package app.player;

import androidx.recyclerview.widget.GridLayoutManager;

public final class FirstPositionProvider extends GridLayoutManager.SpanSizeLookup {
    public final int firstSpanSize;

    public FirstPositionProvider(int firstSpanSize) {
        this.firstSpanSize = firstSpanSize;
    }

    @Override
    public final int getSpanSize(int position) {
        // Position 0 spans firstSpanSize columns; every other position spans one.
        return position == 0 ? this.firstSpanSize : 1;
    }
}
