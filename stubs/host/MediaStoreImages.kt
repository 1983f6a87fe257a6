/*
 * Replaces getBitmap, so that a test decodes the image the content resolver opens for the URI.
 */
package host

import android.content.ContentResolver
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Stand-in for the device's MediaStore.Images.Media.getBitmap. Robolectric's own shadow returns a
 * blank 100×100 bitmap without opening the URI; this one decodes what the content resolver serves
 * (the media database stand-in's album art), so a URI without art throws FileNotFoundException.
 */
@Implements(MediaStore.Images.Media::class)
class MediaStoreImages {
    companion object {
        @Implementation
        @JvmStatic
        fun getBitmap(resolver: ContentResolver, uri: Uri): Bitmap =
            resolver.openInputStream(uri)!!.use { BitmapFactory.decodeStream(it) }
    }
}
