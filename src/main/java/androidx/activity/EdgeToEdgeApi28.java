package androidx.activity;

import android.view.Window;

/**
 * layoutInDisplayCutoutMode exists only from API 28, so this override needs API 28 or later.
 */
public class EdgeToEdgeApi28 extends EdgeToEdgeApi26 {

    @Override
    public void adjustLayoutInDisplayCutoutMode(Window window) {
        // Lets the window's content extend into the short-edge display cutout.
        Api28Calls.setShortEdgeCutoutMode(window.getAttributes());
    }
}
