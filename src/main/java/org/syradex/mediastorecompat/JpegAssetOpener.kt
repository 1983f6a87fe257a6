package org.syradex.mediastorecompat

import android.content.Context
import android.net.Uri
import android.os.Bundle

// Opens the given Uri as an image/jpeg asset file descriptor.
internal class JpegAssetOpener(
    private val resolver: Context,
    private val fd: Bundle,
) : Function1<Any?, Any?> {
    /**
     * value must be a Uri. The Bundle goes in as opts, with no cancellation signal.
     */
    override fun invoke(value: Any?): Any? {
        val context = value as Uri
        return resolver
            .contentResolver
            .openTypedAssetFileDescriptor(context, "image/jpeg", fd, null)
    }
}
