/*
 * Orders UriPermissions by the length of their URI string, shortest first, so equal lengths
 * compare equal.
 */
package org.syradex.mediastorecompat

import android.content.UriPermission

internal class MediaStoreCompatPrefixComparator : Comparator<UriPermission>  {
    override fun compare(a: UriPermission, b: UriPermission): Int {
        return compareValues(a.uri.toString().length, b.uri.toString().length)
    }
}
