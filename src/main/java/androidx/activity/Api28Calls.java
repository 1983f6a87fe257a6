/*
 * Each method makes a single API 28 platform call on the object it is given, or builds an API 28
 * object and returns it; none holds state.
 */
package androidx.activity;

import android.media.audiofx.DynamicsProcessing;
import android.text.PrecomputedText;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;
import android.view.WindowManager;

/**
 * Every method here uses an API 28 platform member, so call them only on API 28 or later.
 */
public abstract class Api28Calls {
    /**
     * The caller finishes the Config from the returned builder; build() is not called here.
     */
    public static DynamicsProcessing.Config.Builder newDynamicsConfigBuilder() {
        // One channel, with pre-EQ, multiband compressor and post-EQ off and zero bands. Only the
        // limiter is in use.
        return new DynamicsProcessing.Config.Builder(DynamicsProcessing.VARIANT_FAVOR_FREQUENCY_RESOLUTION, 1, false, 0, false, 0, false, 0, true);
    }

    public static void enableAccessibilityHeading(View view) {
        view.setAccessibilityHeading(true);
    }

    public static PrecomputedText.Params.Builder newPrecomputedTextParamsBuilder(TextPaint textPaint) {
        return new PrecomputedText.Params.Builder(textPaint);
    }

    public static void buildPrecomputedText(PrecomputedText.Params.Builder builder) {
        builder.build();
    }

    /**
     * Line height then also counts the ascent and descent of fallback fonts, so glyphs drawn from
     * them are not clipped.
     */
    public static void enableLineSpacingFromFallbacks(StaticLayout.Builder builder) {
        builder.setUseLineSpacingFromFallbacks(true);
    }

    /**
     * Only the field is set; the change takes effect once these params are applied to a window.
     */
    public static void setShortEdgeCutoutMode(WindowManager.LayoutParams layoutParams) {
        // Lets the window's content extend into the short-edge display cutout.
        layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }
}
