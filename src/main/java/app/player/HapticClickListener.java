package app.player;

import android.os.Build;
import android.view.View;

import org.miriren.gramophone.ui.components.PlayerBottomSheet;

public final class HapticClickListener implements View.OnClickListener {
    public HapticClickListener() {
    }

    @Override
    public final void onClick(View view) {
        int marker = PlayerBottomSheet.initMarker;
        if (Build.VERSION.SDK_INT >= 23) {
            view.performHapticFeedback(6);
        }
    }
}
