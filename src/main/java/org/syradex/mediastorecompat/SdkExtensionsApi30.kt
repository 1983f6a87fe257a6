/*
 * Reads the SDK extension version for Android R; it can only be called on API 30 or later.
 */
package org.syradex.mediastorecompat

import android.os.Build
import android.os.ext.SdkExtensions
import androidx.annotation.RequiresApi

@RequiresApi(30)
object SdkExtensionsApi30 {
    @RequiresApi(30)
    fun getExtensionVersion30(): Int {
        return SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R)
    }
}
