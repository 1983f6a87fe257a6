/*
 * Thin wrappers around API 31 calls: one reads the extension version for Android S, and two delete
 * a content Uri through ContentResolver.delete with an extras Bundle, where deleteUri passes null.
 */
package org.syradex.mediastorecompat

import android.content.ContentResolver
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.ext.SdkExtensions
import androidx.annotation.RequiresApi

@RequiresApi(31)
object Api31Calls {
    @RequiresApi(31)
    fun getExtensionVersion31(): Int {
        return SdkExtensions.getExtensionVersion(Build.VERSION_CODES.S)
    }

    @RequiresApi(31)
    fun deleteUri(contentResolver: ContentResolver, uri: Uri): Int {
        return contentResolver.delete(uri, null)
    }

    @RequiresApi(31)
    fun deleteUriWithBundle(
        contentResolver: ContentResolver,
        uri: Uri,
        bundle: Bundle?
    ) {
        // The deleted-row count is discarded here, unlike deleteUri.
        contentResolver.delete(uri, bundle)
    }
}
