package browser;

import adapter.RecyclerAdapterBase;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import model.AlbumNode;

import navigation.FolderNavigationCallback;

import org.miriren.gramophone.R;
import org.miriren.gramophone.ui.MainActivity;

import q3.q1_2;

/**
 * Joins a header, an item list and a song list in one concat adapter. It re-roots whenever the
 * observed liveData changes.
 */
public final class BrowserAdapter extends RecyclerAdapterBase implements androidx.lifecycle.e0_2 {

    public final int kind;
    public final q3.f_2 concatAdapter;
    public final androidx.lifecycle.d0_2 liveData;
    public final BaseBrowserAdapter folderAdapter;
    public final BaseBrowserAdapter itemAdapter;
    public final SongMenuHandler contentAdapter;
    public RecyclerView recyclerView;
    public AlbumNode currentFolder;
    /**
     * Child names descended from currentFolder, outermost first. They are resolved again on every
     * update.
     */
    public final ArrayList path;

    public BrowserAdapter(MainActivity activity, androidx.lifecycle.d0_2 liveData, int artist) {

        this.kind = artist;
        y6.m_2 list = y6.m_2.l;
        // Kind 1 builds the artist layout. Any other kind builds the folder and album layout and
        // returns early.
        if (artist != 1) {
            q5.j_2.g("liveData", liveData);
            this.liveData = liveData;
            FolderHeaderAdapter folderHeaderAdapter = new FolderHeaderAdapter(this);
            this.folderAdapter = folderHeaderAdapter;
            AlbumAdapter albumAdapter = new AlbumAdapter(activity, this);
            this.itemAdapter = albumAdapter;
            SongMenuHandler songMenuHandler = new SongMenuHandler(activity, list, false);
            this.contentAdapter = songMenuHandler;
            this.concatAdapter = new q3.f_2(this, folderHeaderAdapter, albumAdapter, songMenuHandler);
            this.path = new ArrayList<>();
            // A node already held by liveData is shown at once. A null value leaves currentFolder
            // unset until a() receives one.
            AlbumNode albumNode = (AlbumNode) liveData.c();
            if (albumNode != null) {
                setRoot(albumNode);
            }
            return;
        }
        q5.j_2.g("liveData", liveData);
        this.liveData = liveData;
        ArtistHeaderAdapter artistHeaderAdapter = new ArtistHeaderAdapter(this, 0);
        this.folderAdapter = artistHeaderAdapter;
        SongAdapter songAdapter = new SongAdapter(activity, this);
        this.itemAdapter = songAdapter;
        SongMenuHandler songMenuHandler2 = new SongMenuHandler(activity, list, false);
        this.contentAdapter = songMenuHandler2;
        this.concatAdapter = new q3.f_2(this, artistHeaderAdapter, songAdapter, songMenuHandler2);
        this.path = new ArrayList<>();
        AlbumNode albumNode2 = (AlbumNode) liveData.c();
        if (albumNode2 != null) {
            setRoot(albumNode2);
        }
    }

    @Override
    public final void a(Object o) {
        // Both branches re-root. A value that is not an AlbumNode throws ClassCastException.
        switch (kind) {
            case 0:

                setRoot((AlbumNode) o);
                return;
            default:

                setRoot((AlbumNode) o);
        }
    }

    /**
     * Same as updateList, but passes 2 to the callback and uses listener kind 1.
     */
    public final void updateNestedList(Boolean b) {

        h7.k_2 state = new h7.k_2();

        // state is shared with the callback, which reads the resolved node later.
        state.l = currentFolder;

        for (String name : (ArrayList<String>) path) {

            AlbumNode node = (AlbumNode) state.l;

            Object foundNode = null;

            if (node != null && node.children != null) {

                for (Object child : node.children) {

                    // The first child with a matching name wins, so duplicate names resolve to the
                    // earliest.
                    if (q5.j_2.b(((AlbumNode) child).name, name)) {

                        foundNode = child;

                        break;
                    }
                }
            }

            // After one miss, every later step also yields null.
            state.l = foundNode;
        }

        // A stale path falls back to the root. Example: path [A, B] where B is gone resolves to
        // null, so path is cleared and currentFolder is shown.
        if (state.l == null) {

            path.clear();
            state.l = this.currentFolder;
        }

        FolderNavigationCallback callback = new FolderNavigationCallback(this, state, 2);

        RecyclerView rv = this.recyclerView;

        // With no view or no direction, the update applies at once. The callback gets false when
        // there is no view.
        if (rv == null || b == null) {

            callback.c(rv == null ? false : true);

        } else {

            // b is true when stepping back, which slides out to the right and later in from the
            // left.
            int resId = b ? R.anim.slide_out_right : R.anim.slide_out_left;

            Animation animation = AnimationUtils.loadAnimation(rv.getContext(), resId);

            SlideAnimationListener listener2 = new SlideAnimationListener(callback, rv, b, 1);

            animation.setAnimationListener(listener2);

            // The callback runs only when this slide-out ends.
            rv.startAnimation(animation);
        }
    }

    /**
     * Maps a position to a label. Kind 0 always gives "-".
     */
    @Override
    public final String d(RecyclerView view, int position) {
        switch (this.kind) {

            case 0:

                q5.j_2.g("view", view);

                return "-";

            default:

                q5.j_2.g("view", view);

                // This cast holds only for kind 1, the only kind built with ArtistHeaderAdapter
                // and SongAdapter.
                int header = ((ArtistHeaderAdapter) this.folderAdapter).hasHeader ? 1 : 0;

                // With a header, position 0 gives "-". Example: header plus 3 items maps position
                // 2 to item 1. Past both lists it throws IllegalStateException.
                if (position >= header) {

                    position -= header;

                    SongAdapter songAdapter = (SongAdapter) this.itemAdapter;

                    if (position < songAdapter.items.size()) {

                        return songAdapter.d(view, position);
                    }

                    position -= songAdapter.items.size();

                    SongMenuHandler songMenuHandler = this.contentAdapter;

                    if (position < songMenuHandler.songs.size()) {

                        return songMenuHandler.d(view, position + 1);
                    }

                    throw new IllegalStateException();
                }

                return "-";
        }
    }

    /**
     * Always 0. m() and o() below throw UnsupportedOperationException if called.
     */
    @Override
    public final int e() {

        return 0;
    }

    @Override
    public final void l(RecyclerView recyclerView) {

        switch (kind) {

            case 0:

                q5.j_2.g("recyclerView", recyclerView);
                this.recyclerView = recyclerView;
                // Paired with removal in p(), so liveData is observed only while a view is
                // attached.
                liveData.d(this);
                recyclerView.getContext();
                recyclerView.setLayoutManager(new LinearLayoutManager(1));
                return;

            default:

                q5.j_2.g("recyclerView", recyclerView);
                this.recyclerView = recyclerView;
                liveData.d(this);
                recyclerView.getContext();
                recyclerView.setLayoutManager(new LinearLayoutManager(1));
        }
    }

    @Override
    public final void m(q1_2 holder, int i) {
        switch (this.kind) {
            case 0:
                switch (this.kind) {
                    case 0:
                        break;
                    default:
                        break;
                }
                throw new UnsupportedOperationException();
            default:
                switch (this.kind) {
                    case 0:
                        break;
                    default:
                        break;
                }
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public final q1_2 o(RecyclerView recyclerView, int i) {
        switch (this.kind) {
            case 0:
                switch (this.kind) {
                    case 0:
                        break;
                    default:
                        break;
                }
                throw new UnsupportedOperationException();
            default:
                switch (this.kind) {
                    case 0:
                        break;
                    default:
                        break;
                }
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public final void p(RecyclerView recyclerView) {
        switch (this.kind) {
            case 0:

                q5.j_2.g("recyclerView", recyclerView);
                // Stops observing liveData. The recyclerView field keeps its last value.
                liveData.e(this);
                recyclerView.setLayoutManager(null);
                return;
            default:

                q5.j_2.g("recyclerView", recyclerView);
                liveData.e(this);
                recyclerView.setLayoutManager(null);
        }
    }

    @Override
    public final q3.f_2 getConcatAdapter() {
        switch (this.kind) {
            case 0:

                return concatAdapter;
            default:

                return concatAdapter;
        }
    }

    /**
     * A non-null name descends one level. Null steps back by removing one path entry and animating
     * in reverse. Kind 0 uses updateList, others use updateNestedList.
     */
    public final void navigate(String name) {
        switch (this.kind) {

            case 0:

                Boolean reverse;

                if (name != null) {

                    path.add(name);

                    reverse = false;
                }

                else {

                    List<String> list = this.path;

                    q5.j_2.g("<this>", list);
                    // Stepping back at the root throws NoSuchElementException.
                    if (list.isEmpty()) {
                        throw new NoSuchElementException("List is empty.");
                    }
                    list.remove(t5.f_2.D(list));
                    reverse = true;
                }
                updateList(reverse);
                return;

            default:

                Boolean reverse2;

                if (name != null) {

                    this.path.add(name);

                    reverse2 = false;
                }

                else {

                    List<String> list2 = this.path;

                    q5.j_2.g("<this>", list2);
                    if (list2.isEmpty()) {
                        throw new NoSuchElementException("List is empty.");
                    }

                    list2.remove(t5.f_2.D(list2));

                    reverse2 = true;
                }

                updateNestedList(reverse2);
        }
    }

    /**
     * path is not cleared here. The update resolves it again against the new root and clears it if
     * a name is missing.
     */
    public final void setRoot(AlbumNode node) {
        switch (this.kind) {

            case 0:

                q5.j_2.g("value", node);

                this.currentFolder = node;

                updateList(null);

                return;

            default:

                q5.j_2.g("value", node);

                // Any other kind goes down three levels, applying y6.k_2.q0 to children each time.
                // A null at any level leaves currentFolder null.
                AlbumNode foundNode = (AlbumNode) y6.k_2.q0(node.children);

                if (foundNode != null) {

                    List children = foundNode.children;

                    if (children != null) {

                        foundNode = (AlbumNode) y6.k_2.q0(children);
                    }

                    else
                        foundNode = null;

                    if (foundNode != null) {

                        children = foundNode.children;
                    }

                    else
                        children = null;

                    if (children != null) {

                        foundNode = (AlbumNode) y6.k_2.q0(children);
                    }

                    else
                        foundNode = null;
                }

                else
                    foundNode = null;

                this.currentFolder = foundNode;

                updateNestedList(null);
        }
    }

    /**
     * Resolves path from currentFolder, then applies the result directly or after a slide-out when
     * a view and a direction exist.
     */
    public final void updateList(Boolean b) {

        h7.k_2 state = new h7.k_2();

        state.l = this.currentFolder;

        for (String name : (ArrayList<String>) path) {

            AlbumNode node = (AlbumNode) state.l;

            Object foundNode = null;

            if (node != null && node.children != null) {

                for (Object child : node.children) {

                    if (q5.j_2.b(((AlbumNode) child).name, name)) {

                        foundNode = child;

                        break;
                    }
                }
            }

            state.l = foundNode;
        }

        if (state.l == null) {

            path.clear();
            state.l = this.currentFolder;
        }

        FolderNavigationCallback callback = new FolderNavigationCallback(this, state, 1);

        RecyclerView rv = this.recyclerView;

        if (rv == null || b == null)
        {
            callback.c(rv == null ? false : true);
            return;
        }

        int anim;

        if (b) {

            anim = R.anim.slide_out_right;
        } else {

            anim = R.anim.slide_out_left;
        }

        Animation animation = AnimationUtils.loadAnimation(rv.getContext(), anim);

        SlideAnimationListener listener2 = new SlideAnimationListener(callback, rv, b, 0);

        animation.setAnimationListener(listener2);

        rv.startAnimation(animation);
    }

}
