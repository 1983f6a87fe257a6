/*
 * Shows a title and the song list of one album or artist, both named by the arguments newInstance
 * writes. onViewCreated sets the title and an empty list, then observes the album or artist
 * LiveData. On each emission, find scans that list's current value for an item with the same title
 * and gives its songs to the adapter, so the screen follows rescans.
 */
package screens;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.lifecycle.LiveData;
import androidx.media3.common.MediaItem;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

import browser.SongMenuHandler;

import items.ArtistItem;

import model.AlbumItem;

import org.miriren.gramophone.R;
import org.miriren.gramophone.logic.GramophoneExtensionsInsetsListener;
import org.miriren.gramophone.ui.LibraryViewModel;
import org.miriren.gramophone.ui.MainActivity;

/**
 * The album screen, or with ARG_ARTIST the artist screen: the title and the songs of the album
 * (artist) of that title, as the library lists them; the reader groups them by that title.
 */
public final class SongListFragment extends PlayerAwareFragment {
    /**
     * Argument keys; onViewCreated reads both back with requireArguments().
     */
    private static final String ARG_TITLE = "title";
    private static final String ARG_ARTIST = "artist";

    /**
     * Fragments need a public no-argument constructor so the system can recreate them; TRUE shows
     * the player sheet whenever this screen starts.
     */
    public SongListFragment() {
        super(R.layout.fragment_songs, Boolean.TRUE);
    }

    /**
     * Use this instead of the constructor, so the title and kind survive recreation.
     */
    public static SongListFragment newInstance(String title, boolean artist) {
        SongListFragment fragment = new SongListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putBoolean(ARG_ARTIST, artist);
        fragment.setArguments(args);
        return fragment;
    }

    // The songs of the album (or artist) of that title in the library's latest scan; null if none.
    public static List<MediaItem> find(LibraryViewModel library, String title, boolean artist) {
        // Expects the chosen list to hold a scan already: a null getValue() throws here. The first
        // item whose title equals wins, so of two albums with one title, only the first one's
        // songs are found.
        if (artist) {
            for (ArtistItem item : library.artistItemList.getValue()) {
                if (item.title.equals(title)) return item.songs;
            }
        } else {
            for (AlbumItem item : library.albumItemList.getValue()) {
                if (item.title.equals(title)) return item.songs;
            }
        }
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        MainActivity activity = (MainActivity) requireActivity();
        LibraryViewModel library = activity.getLibraryViewModel();
        // Read once; the title stays fixed for the screen's life even when a rescan changes the
        // library.
        String title = requireArguments().getString(ARG_TITLE);
        boolean artist = requireArguments().getBoolean(ARG_ARTIST);
        ((TextView) view.findViewById(R.id.title)).setText(title);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        ViewCompat.setOnApplyWindowInsetsListener(recyclerView,
                new GramophoneExtensionsInsetsListener(false, recyclerView, 0, 0, 0, 0, null));
        // Empty until the observer's first call.
        SongMenuHandler adapter = new SongMenuHandler(activity, Collections.emptyList(), false);
        recyclerView.setAdapter(adapter);
        // Listed again after each scan; once the library lacks it, the last songs stay.
        LiveData<? extends List<?>> items = artist ? library.artistItemList : library.albumItemList;
        items.observe(getViewLifecycleOwner(), list -> {
            List<MediaItem> songs = find(library, title, artist);
            if (songs != null) adapter.setSongs(songs);
        });
    }
}
