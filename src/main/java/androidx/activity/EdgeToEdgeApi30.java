/*
 * Overrides the cutout-mode step inherited from EdgeToEdgeApi29 and hands the window's layout
 * attributes to a helper.
 */
package androidx.activity;

import android.view.Window;

import coil3.decode.StaticImageDecoder$$ExternalSyntheticApiModelOutline0;

public final class EdgeToEdgeApi30 extends EdgeToEdgeApi29 {

    @Override
    public void adjustLayoutInDisplayCutoutMode(Window window) {
        // The superclass version is not called here.
        StaticImageDecoder$$ExternalSyntheticApiModelOutline0.m(window.getAttributes());
    }
}
