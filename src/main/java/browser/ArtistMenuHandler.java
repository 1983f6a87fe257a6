/*
 * Overrides TrackMenuHandler's title, songs and tap for ArtistItem, so kind 7 never reaches the
 * base class's kind switch.
 */
package browser;

import android.view.View;

import items.ArtistItem;

import java.util.List;

import org.miriren.gramophone.ui.MainActivity;

import screens.SongListFragment;

/**
 * The Artists list: rows and menu as TrackMenuHandler's (kind 7); a tap opens the artist screen.
 */
public final class ArtistMenuHandler extends TrackMenuHandler {
    public ArtistMenuHandler(MainActivity activity) {
        super(activity, 7);
    }

    @Override
    protected String title(Object item) {
        return ((ArtistItem) item).title;
    }

    @Override
    protected List songs(Object item) {
        return ((ArtistItem) item).songs;
    }

    @Override
    protected void onItemClicked(View row, Object item) {
        // true asks SongListFragment for the artist of that name; a tap opens a screen instead of
        // the menu the base class shows.
        this.activity.startFragment(SongListFragment.newInstance(((ArtistItem) item).title, true));
    }
}
