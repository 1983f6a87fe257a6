/*
 * Static wrappers around platform calls: they set an ImageDecoder's allocator and memory policy,
 * create bold or medium typefaces in the default family, let a window lay out into the display
 * cutout, and make and build PrecomputedText params. None of them keeps state, so each call stands
 * alone.
 */
package app.ui;

import android.graphics.ImageDecoder;
import android.graphics.Typeface;
import android.graphics.fonts.FontStyle;
import android.media.session.MediaSessionManager;
import android.text.PrecomputedText;
import android.text.TextPaint;
import android.view.WindowManager;

public abstract class CompatHelper {

    public static void useSoftwareAllocator(ImageDecoder decoder) {
        // Hardware bitmaps (below) are immutable.
        decoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE);
    }

    public static void useHardwareAllocator(ImageDecoder decoder) {
        decoder.setAllocator(ImageDecoder.ALLOCATOR_HARDWARE);
    }

    public static void useDefaultMemoryPolicy(ImageDecoder decoder) {
        // Not MEMORY_POLICY_LOW_RAM.
        decoder.setMemorySizePolicy(ImageDecoder.MEMORY_POLICY_DEFAULT);
    }

    /**
     * The cast's result is discarded, so the call only checks the type: an argument that is not an
     * ImageDecoder.Source throws ClassCastException, while null passes.
     */
    public static void castToImageSource(Object object) {
        ImageDecoder.Source source = (ImageDecoder.Source)object;
    }

    public static Typeface createBoldTypeface() {
        // A null family gives the default typeface; false means not italic.
        return Typeface.create(null, FontStyle.FONT_WEIGHT_BOLD, false);
    }

    public static Typeface createMediumTypeface() {
        return Typeface.create(null, FontStyle.FONT_WEIGHT_MEDIUM, false);
    }

    public static void allowLayoutInCutout(WindowManager.LayoutParams params) {
        // Lets the window's content extend into the short-edge display cutout.
        params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }

    /**
     * The builder starts from the given paint's text settings, and passing it to buildParams
     * produces the Params.
     */
    public static PrecomputedText.Params.Builder createParamsBuilder(TextPaint paint) {
        return new PrecomputedText.Params.Builder(paint);
    }

    public static void createRemoteUserInfo(String packageName, int pid, int uid) {
        new MediaSessionManager.RemoteUserInfo(packageName, pid, uid);
    }

    public static void buildParams(PrecomputedText.Params.Builder builder) {
        builder.build();
    }
}
