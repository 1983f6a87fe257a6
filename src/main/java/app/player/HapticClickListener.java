/*
 * A click listener whose only effect is a context-click haptic pulse on the clicked view, skipped
 * on devices below API 23.
 */
package app.player;

import android.os.Build;
import android.view.HapticFeedbackConstants;
import android.view.View;

public final class HapticClickListener implements View.OnClickListener {
    public HapticClickListener() {
    }

    @Override
    public final void onClick(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            view.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK);
        }
    }
}
