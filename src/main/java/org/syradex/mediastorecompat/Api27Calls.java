/*
 * Static wrappers around platform calls from API 27: fetching a scaled video frame from
 * MediaMetadataRetriever, and creating a SharedMemory region and making it read-only.
 */
package org.syradex.mediastorecompat;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.SharedMemory;
import android.system.ErrnoException;
import android.system.OsConstants;

public abstract class Api27Calls {
    /**
     * The frame is scaled to fit within dstWidth by dstHeight with its aspect ratio kept. The
     * result is null when no frame can be retrieved.
     */
    public static Bitmap getScaledFrameAtTime(MediaMetadataRetriever mediaMetadataRetriever, int dstWidth, int dstHeight) {
        Bitmap scaledFrameAtTime;
        // A negative time ignores the position, so any representative frame may come back.
        scaledFrameAtTime = mediaMetadataRetriever.getScaledFrameAtTime(-1L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC, dstWidth, dstHeight);
        return scaledFrameAtTime;
    }

    public static void setReadOnlyProtect(SharedMemory sharedMemory) {
        // Protection can only be narrowed, so this region stays read-only from here on.
        sharedMemory.setProtect(OsConstants.PROT_READ);
    }

    /**
     * size must be above 0. The name only labels the region.
     */
    public static SharedMemory createSharedMemory(int size) throws ErrnoException {
        return SharedMemory.create("BundleableByteArray", size);
    }
}
