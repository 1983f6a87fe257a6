/*
 * A single Function1 whose behaviour is fixed by classId at construction. Both the argument and
 * switchingField are cast to types that depend on that id, so a mismatched pair throws
 * ClassCastException. Ids 0 to 4 have their own cases, and any other id falls through to renaming
 * a file's extension.
 */
package org.syradex.mediastorecompat

import android.content.Context
import android.net.Uri
import androidx.activity.OnBackPressedCallback
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import org.miriren.gramophone.logic.utils.data.Contributors
import org.miriren.gramophone.ui.components.Chronometer
import org.miriren.gramophone.ui.fragments.PlaylistEditFragment
import org.miriren.gramophone.ui.fragments.settings.ContributorsSettingsActivity
import java.io.File

// One Function1 shared by several call sites; classId selects the behaviour.
internal class SwitchingFunction(
    private val classId: Int,
    private val switchingField: Any
) : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? {
        when (classId) {
            0 -> {
                val uri = value as Uri
                // Returns the stream from ContentResolver.openInputStream, and the caller is
                // responsible for closing it.
                return (switchingField as Context).contentResolver
                    .openInputStream(uri)
            }
            1 -> {
                run {
                    val callback = value as OnBackPressedCallback
                    (switchingField as PlaylistEditFragment).maybeGoBack()
                    return Unit
                }
            }
            2 -> {
                run {
                    val context = value as Context
                    return switchingField as Chronometer
                }
            }
            3 -> {
                val activity = switchingField as ContributorsSettingsActivity
                val content = value as LazyListScope
                val list = Contributors.LIST
                // Emits one item per entry of Contributors.LIST, then adds the footer as the final
                // item.
                content.itemsIndexed(list) { index, contributor ->
                    activity.ContributorItem(index, contributor)
                }
                content.item {
                    activity.ContributorsFooter()
                }
                return Unit
            }
            4 -> {
                val uri = value as String
                // Returns true when the string starts with the activity's newUri; if newUri is
                // null, the !! throws NullPointerException.
                return uri.startsWith((switchingField as WriteRequestActivity).newUri!!)
            }
            else -> {
                val extension = value as String
                val file = switchingField as File
                // Swaps the extension in the same directory: song.flac with value lrc gives
                // song.lrc, and a name with no dot simply gains the suffix.
                return file.resolveSibling(
                    file.nameWithoutExtension + "." + extension
                )
            }
        }
    }
}
