/*
 * A subclass fixes the title and whether artists or albums are searched. The constructor reads the
 * view model up front, and invoke does the lookup, then posts the screen change.
 */
package browser;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.miriren.gramophone.ui.LibraryViewModel;

import screens.SongListFragment;

/**
 * "Go to album" and "Go to artist" of a song's menu, given to BuildersKt.launch on
 * Dispatchers.Default: looks the song's album (or artist) up in the library, then opens its screen
 * on the main thread. invoke is the whole coroutine; it never suspends.
 */
public abstract class GoToCoroutine implements Function2<Object, Object, Object> {
    public final SongMenuHandler handler;
    public final LibraryViewModel library;
    /**
     * The tag as read from the song's metadata; it may be null.
     */
    public final CharSequence title;
    public final boolean artist;

    GoToCoroutine(SongMenuHandler handler, CharSequence title, boolean artist) {
        this.handler = handler;
        // Taken here, on the main thread, where the activity hands out its view model.
        this.library = handler.activity.getLibraryViewModel();
        this.title = title;
        this.artist = artist;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // A song without the tag, or whose album or artist the library lacks, opens nothing.
        if (this.title != null && SongListFragment.find(this.library, this.title.toString(), this.artist) != null) {
            // Fragment transactions must run on the main thread, while invoke runs on a Default
            // dispatcher thread.
            this.handler.activity.runOnUiThread(() -> this.handler.activity.startFragment(
                    SongListFragment.newInstance(this.title.toString(), this.artist)));
        }
        // Unit is the coroutine's result in both cases.
        return Unit.INSTANCE;
    }
}
