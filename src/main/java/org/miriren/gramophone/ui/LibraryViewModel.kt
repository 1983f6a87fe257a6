/*
 * Each list is a MutableLiveData fed by its own coroutine, which maps the reader's flow to one
 * class id; observers only read.
 */
package org.miriren.gramophone.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.media3.common.MediaItem
import items.ArtistItem
import items.GenreItem
import items.SongItem
import kotlinx.coroutines.launch
import model.AlbumItem
import uk.quaritec.libphonograph.items.FileNode
import uk.quaritec.libphonograph.items.Playlist
import uk.quaritec.libphonograph.reader.FlowReader
import uk.quaritec.libphonograph.reader.FlowReaderMapFlow

/**
 * The library lists the tabs show, each taken from the reader's scans by FlowReaderMapFlow's classId.
 * They are collected for the whole life of the model, so getValue() has the latest scan even
 * while no screen observes a list (null until the first scan).
 */
class LibraryViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Declared before the fields that use it, since properties are initialised in order and
     * fromReader reads reader.
     */
    private val reader = FlowReader(application, viewModelScope)

    @JvmField val playlistList: LiveData<List<Playlist>> = fromReader(0)
    @JvmField val shallowFolder: LiveData<FileNode> = fromReader(2)
    @JvmField val songList: LiveData<List<MediaItem>> = fromReader(6)
    @JvmField val albumItemList: LiveData<List<AlbumItem>> = fromReader(7)
    @JvmField val artistItemList: LiveData<List<ArtistItem>> = fromReader(9)
    @JvmField val genreItemList: LiveData<List<GenreItem>> = fromReader(10)
    @JvmField val dateItemList: LiveData<List<SongItem>> = fromReader(11)
    @JvmField val folderStructure: LiveData<FileNode> = fromReader(12)

    /**
     * The cast is unchecked, so a classId paired with the wrong type fails only where an observer
     * uses the value.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> fromReader(classId: Int): LiveData<T> {
        val data = MutableLiveData<T>()
        viewModelScope.launch {
            // viewModelScope runs on the main dispatcher, which setting value requires, and the
            // collection ends when the model is cleared.
            FlowReaderMapFlow(reader.readerFlow, classId).collect { data.value = it as T }
        }
        return data
    }
}
