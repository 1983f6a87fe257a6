/*
 * Thin wrappers, limited to API 30 and later, that pass a content resolver and a file path to
 * MediaStore calls that move the file to trash or restore it.
 */
package org.syradex.mediastorecompat

import android.content.ContentResolver
import android.provider.MediaStore
import androidx.annotation.RequiresApi

@RequiresApi(30)
object TrashApiCalls {
    @RequiresApi(30)
    fun moveToTrash(contentResolver: ContentResolver, path: String) {
        MediaStore.trashFile(contentResolver, path)
    }

    @RequiresApi(30)
    fun restoreFromTrash(contentResolver: ContentResolver, path: String) {
        MediaStore.restoreFileFromTrash(contentResolver, path, null)
    }
}
