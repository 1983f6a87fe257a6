package app.ui;

import android.graphics.ImageDecoder;
import android.graphics.Typeface;
import android.media.session.MediaSessionManager;
import android.text.PrecomputedText;
import android.text.TextPaint;
import android.view.WindowManager;

public abstract class CompatHelper {

    public static void useSoftwareAllocator(ImageDecoder decoder) {
        // Allocator 1 is ImageDecoder.ALLOCATOR_SOFTWARE and 3 is ALLOCATOR_HARDWARE, whose
        // bitmaps are immutable.
        decoder.setAllocator(1);
    }

    public static void useHardwareAllocator(ImageDecoder decoder) {
        decoder.setAllocator(3);
    }

    public static void useDefaultMemoryPolicy(ImageDecoder decoder) {
        // Policy 1 is ImageDecoder.MEMORY_POLICY_DEFAULT; 0 would be MEMORY_POLICY_LOW_RAM.
        decoder.setMemorySizePolicy(1);
    }

    public static void castToImageSource(Object object) {
        // Throws ClassCastException when the object is not an ImageDecoder.Source.
        ImageDecoder.Source source = (ImageDecoder.Source)object;
    }

    public static Typeface createBoldTypeface() {
        // Weight 700 is bold and 500 (below) is medium. A null family gives the default typeface,
        // and false means not italic.
        return Typeface.create(null, 700, false);
    }

    public static Typeface createMediumTypeface() {
        return Typeface.create(null, 500, false);
    }

    public static void allowLayoutInCutout(WindowManager.LayoutParams params) {
        // Mode 1 is LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES.
        params.layoutInDisplayCutoutMode = 1;
    }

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
