package app.player;

import androidx.recyclerview.widget.GridLayoutManager;

public final class FirstPositionProvider extends GridLayoutManager.SpanSizeLookup {
    public final int firstPosition;

    public FirstPositionProvider(int firstPosition) {
        this.firstPosition = firstPosition;
    }

    @Override
    public final int getSpanSize(int position) {
        // Position 0 spans firstPosition columns; every other position spans one.
        return position == 0 ? this.firstPosition : 1;
    }
}
