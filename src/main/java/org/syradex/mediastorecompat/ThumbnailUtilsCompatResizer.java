/*
 * An ImageDecoder header listener that decodes into a software bitmap. Once the source's size is
 * known, it samples the image down by a whole-number factor toward the requested size.
 */
package org.syradex.mediastorecompat;

import android.graphics.ImageDecoder;
import android.util.Size;

public final class ThumbnailUtilsCompatResizer implements ImageDecoder.OnHeaderDecodedListener {
    /**
     * Both sides must be non-zero, since the source's sides are divided by them.
     */
    public final Size size;

    public ThumbnailUtilsCompatResizer(Size size) {
        this.size = size;
    }

    @Override
    public final void onHeaderDecoded(ImageDecoder decoder, ImageDecoder.ImageInfo info, ImageDecoder.Source source) {
        decoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE);

        // Integer division, e.g. 4000x3000 into 1000x1000 gives max(4, 3) = 4. A source smaller
        // than the target gives 0, and no sampling is applied.
        final int scaleFactor = Math.max(info.getSize().getWidth() / size.getWidth(), info.getSize().getHeight() / size.getHeight());
        if (scaleFactor > 1) {
            // This will downscale the longer edge to be roughly equal to size
            decoder.setTargetSampleSize(scaleFactor);
        }
    }
}
