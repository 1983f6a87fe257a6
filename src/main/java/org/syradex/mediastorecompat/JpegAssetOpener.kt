package org.syradex.mediastorecompat

import android.content.Context
import android.net.Uri
import android.os.Bundle

// Opens the given Uri as an image/jpeg asset file descriptor.
internal class JpegAssetOpener(
    private val context: Context,
    private val opts: Bundle,
) : Function1<Any?, Any?> {
    /**
     * value must be a Uri. opts is passed through, with no cancellation signal.
     */
    override fun invoke(value: Any?): Any? {
        val uri = value as Uri
        return context
            .contentResolver
            .openTypedAssetFileDescriptor(uri, "image/jpeg", opts, null)
    }
}
