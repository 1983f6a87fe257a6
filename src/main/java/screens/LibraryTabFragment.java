/*
 * Builds the list for one library tab: the tab number in the arguments picks an adapter and the
 * LibraryViewModel LiveData it observes, bound to the view lifecycle so updates stop when the view
 * goes. The two folder tabs use a BrowserAdapter and also get a back callback. That callback is
 * created in onCreateView but added to the activity's dispatcher only between onResume and
 * onPause, so only the showing tab takes back. onDestroyView detaches the adapter before the view
 * is torn down. Create tabs through newInstance, or requireArguments throws.
 */
package screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

import browser.AlbumMenuHandler;
import browser.ArtistMenuHandler;
import browser.BrowserAdapter;
import browser.SongMenuHandler;
import browser.TrackMenuHandler;

import me.zhanghai.android.fastscroll.FastScrollerBuilder;

import org.miriren.gramophone.R;
import org.miriren.gramophone.logic.GramophoneExtensionsInsetsListener;
import org.miriren.gramophone.ui.LibraryViewModel;
import org.miriren.gramophone.ui.MainActivity;

/**
 * One library tab: a list of what the reader produced for it (ViewPagerFragment.TAB_TITLES).
 */
public final class LibraryTabFragment extends Fragment {
    /**
     * Bundle key for the tab number; ViewPagerFragment passes the page position, so the number is
     * an index into TAB_TITLES.
     */
    private static final String ARG_TAB = "tab";
    // Set on a folder tab: system back goes up one folder while the tab shows.
    private OnBackPressedCallback upOneFolder;

    /**
     * The tab lives in the arguments rather than a field, so it survives the system recreating the
     * fragment from saved state.
     */
    public static LibraryTabFragment newInstance(int tab) {
        LibraryTabFragment fragment = new LibraryTabFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TAB, tab);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root is the list itself, which is why onDestroyView can cast requireView()
        // to RecyclerView.
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_list, container, false);
        // The cast throws under any activity but MainActivity; every tab reads the same view model
        // through it, so all tabs show one scan.
        MainActivity activity = (MainActivity) requireActivity();
        LibraryViewModel viewModel = activity.getLibraryViewModel();
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        ViewCompat.setOnApplyWindowInsetsListener(recyclerView,
                new GramophoneExtensionsInsetsListener(false, recyclerView, 0, 0, 0, 0, null));
        // Cases follow the order of ViewPagerFragment.TAB_TITLES: 1 albums, 2 artists, 3 genres, 4
        // dates, 5 playlists, 6 folders, 7 file system; 0, and any number outside 1 to 7, gives
        // the song list.
        switch (requireArguments().getInt(ARG_TAB)) {
            case 1: {
                AlbumMenuHandler adapter = new AlbumMenuHandler(activity);
                // Observing with the view lifecycle owner removes the observer when the view is
                // destroyed, so a recreated view never gets a second observer.
                viewModel.albumItemList.observe(getViewLifecycleOwner(), adapter::setAlbums);
                recyclerView.setAdapter(adapter);
                // The adapter also supplies the text of the fast scroller's popup.
                new FastScrollerBuilder(recyclerView).setPopupTextProvider(adapter).build();
                break;
            }
            case 2:
                show(recyclerView, new ArtistMenuHandler(activity), viewModel.artistItemList);
                break;
            case 3:
                show(recyclerView, new TrackMenuHandler(activity, 8), viewModel.genreItemList);
                break;
            case 4:
                show(recyclerView, new TrackMenuHandler(activity, 10), viewModel.dateItemList);
                break;
            case 5:
                show(recyclerView, new TrackMenuHandler(activity, 9), viewModel.playlistList);
                break;
            case 6:
                // Folders tab: the shallow tree, whose root's children are the folders that hold
                // songs, each named by its full path.
                browse(recyclerView, new BrowserAdapter(activity, viewModel.shallowFolder, 0));
                break;
            case 7:
                // File system tab: the full tree from "/", one node per path segment.
                browse(recyclerView, new BrowserAdapter(activity, viewModel.folderStructure, 1));
                break;
            default: {
                // Starts with no songs; the first songList value fills it.
                SongMenuHandler adapter = new SongMenuHandler(activity, Collections.emptyList(), true);
                viewModel.songList.observe(getViewLifecycleOwner(), adapter::setSongs);
                recyclerView.setAdapter(adapter);
                new FastScrollerBuilder(recyclerView).setPopupTextProvider(adapter).build();
            }
        }
        return recyclerView;
    }

    // A list of library items, shown again after each scan.
    private void show(RecyclerView recyclerView, TrackMenuHandler adapter, LiveData<? extends List<?>> items) {
        // LiveData hands an observer its latest value once the owner starts, so a tab opened after
        // a scan still gets that scan's list.
        items.observe(getViewLifecycleOwner(), adapter::setItems);
        recyclerView.setAdapter(adapter);
    }

    // The folder browser of a tab; back goes up one folder while the tab shows.
    private void browse(RecyclerView recyclerView, BrowserAdapter adapter) {
        // The BrowserAdapter is shown inside its concat adapter, where it is the first adapter.
        recyclerView.setAdapter(adapter.getConcatAdapter());
        new FastScrollerBuilder(recyclerView).setPopupTextProvider(adapter).build();
        // Enabled from the start, so it takes back as soon as onResume adds it.
        this.upOneFolder = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // At the tab's root (navigate(null) would throw there) back does what it does
                // without the tab.
                if (adapter.path.isEmpty()) {
                    // Disabling itself makes the dispatcher skip this callback and give back to
                    // the next enabled one. Re-enabling afterwards means a later back, whether at
                    // the root or in a folder, comes here first again.
                    setEnabled(false);
                    requireActivity().getOnBackPressedDispatcher().onBackPressed();
                    setEnabled(true);
                } else {
                    // Goes up one level of adapter.path; the list follows the adapter.
                    adapter.navigate(null);
                }
            }
        };
    }

    // BrowserAdapter observes the library until it is detached from its list: detach it with the view.
    @Override
    public void onDestroyView() {
        ((RecyclerView) requireView()).setAdapter(null);
        // Detaching happens before super, while requireView() still returns the list.
        super.onDestroyView();
    }

    // Only the tab that shows is resumed; the pager keeps its neighbours started.
    @Override
    public void onResume() {
        super.onResume();
        if (this.upOneFolder != null) {
            // The dispatcher tries the most recently added callback first, so while this tab is
            // resumed its back handling runs before callbacks added earlier.
            requireActivity().getOnBackPressedDispatcher().addCallback(this.upOneFolder);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.upOneFolder != null) {
            // Taken off on every pause and added again on resume, so the callback is never
            // registered twice and a hidden tab never gets back.
            this.upOneFolder.remove();
        }
    }
}
