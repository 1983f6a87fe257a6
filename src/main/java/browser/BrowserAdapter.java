/*
 * Drives a folder browser list: it keeps a root FileNode from liveData in currentFolder and a path
 * of child names below it, and exposes a ConcatAdapter that joins this adapter, which has no rows,
 * with an upper-folder header, a SongAdapter and a SongMenuHandler. New roots arrive through
 * setRoot(), from the constructor or onChanged(), and moves come through navigate(), which pushes
 * or pops a name. Both end in updateList() for kind 0 or updateNestedList() for other kinds. Those
 * resolve the path, drop it when it no longer resolves, and pass the result to a
 * FolderNavigationCallback, either at once or after a slide-out animation on the attached
 * RecyclerView. liveData is observed only between attach and detach.
 */
package browser;

import adapter.RecyclerAdapterBase;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import uk.quaritec.libphonograph.items.FileNode;

import navigation.FolderNavigationCallback;

import org.miriren.gramophone.R;
import org.miriren.gramophone.ui.MainActivity;

import androidx.recyclerview.widget.ConcatAdapter;

/**
 * Implements Observer so liveData can hand new roots to onChanged(); kind is fixed at construction
 * and chooses the branch taken in each switch.
 */
public final class BrowserAdapter extends RecyclerAdapterBase implements Observer {

    public final int kind;
    /**
     * Rows come in this order: this adapter (none), the header, SongAdapter, then SongMenuHandler;
     * getPopupText() relies on this order when mapping a position.
     */
    public final ConcatAdapter concatAdapter;
    public final LiveData liveData;
    public final FolderHeaderAdapter folderAdapter;
    public final SongAdapter itemAdapter;
    public final SongMenuHandler contentAdapter;
    /**
     * Set in onAttachedToRecyclerView(); while it is null, updateList() and updateNestedList()
     * skip the animation and pass false to the callback.
     */
    public RecyclerView recyclerView;
    /**
     * The node that path is resolved from. For kinds other than 0 it is the node three levels
     * below the root given to setRoot(), and may be null.
     */
    public FileNode currentFolder;
    /**
     * Child folder names from currentFolder downward, one per level; navigate() pushes and pops at
     * the end, and a path that stops resolving is cleared.
     */
    public final ArrayList<String> path;

    /**
     * A null liveData is rejected by checkNotNullParameter before any sub-adapter is built;
     * activity goes to SongAdapter and SongMenuHandler.
     */
    public BrowserAdapter(MainActivity activity, LiveData liveData, int kind) {

        this.kind = kind;
        // An empty list, so SongMenuHandler starts with no songs.
        List list = java.util.Collections.emptyList();
        // Kind 1 is the File-system tab, any other kind the Folders tab. Both build the same lists,
        // and any kind but 1 returns early.
        if (kind != 1) {
            Intrinsics.checkNotNullParameter(liveData, "liveData");
            this.liveData = liveData;
            FolderHeaderAdapter folderHeaderAdapter = new FolderHeaderAdapter(this);
            this.folderAdapter = folderHeaderAdapter;
            SongAdapter subFolderAdapter = new SongAdapter(activity, this);
            this.itemAdapter = subFolderAdapter;
            SongMenuHandler songMenuHandler = new SongMenuHandler(activity, list, false);
            this.contentAdapter = songMenuHandler;
            this.concatAdapter = new ConcatAdapter(this, folderHeaderAdapter, subFolderAdapter, songMenuHandler);
            this.path = new ArrayList<>();
            // A node already held by liveData is shown at once. A null value leaves currentFolder
            // unset until onChanged() receives one.
            FileNode root = (FileNode) liveData.getValue();
            if (root != null) {
                setRoot(root);
            }
            return;
        }
        Intrinsics.checkNotNullParameter(liveData, "liveData");
        this.liveData = liveData;
        FolderHeaderAdapter folderHeaderAdapter = new FolderHeaderAdapter(this);
        this.folderAdapter = folderHeaderAdapter;
        SongAdapter subFolderAdapter = new SongAdapter(activity, this);
        this.itemAdapter = subFolderAdapter;
        SongMenuHandler songMenuHandler = new SongMenuHandler(activity, list, false);
        this.contentAdapter = songMenuHandler;
        this.concatAdapter = new ConcatAdapter(this, folderHeaderAdapter, subFolderAdapter, songMenuHandler);
        this.path = new ArrayList<>();
        // With no RecyclerView attached yet, setRoot() here ends by calling the callback with
        // false, without animating.
        FileNode root = (FileNode) liveData.getValue();
        if (root != null) {
            setRoot(root);
        }
    }

    @Override
    public final void onChanged(Object o) {
        // Both branches re-root. A value that is not a FileNode throws ClassCastException.
        switch (kind) {
            case 0:

                setRoot((FileNode) o);
                return;
            default:

                setRoot((FileNode) o);
        }
    }

    /**
     * Walks path from currentFolder, one name per level, matching child.name with null-safe
     * equality. reverse null means no animation; otherwise true slides back and false slides
     * forward. Example: with path [a, b] and a currentFolder whose child a holds child b, the
     * result is b; if b is missing, the walk gives null, path is cleared and currentFolder itself
     * is used.
     */
    public final void updateNestedList(Boolean reverse) {

        // A mutable box; the callback receives the box itself, so it reads the resolved node when
        // it is invoked.
        Ref.ObjectRef<FileNode> state = new Ref.ObjectRef<>();

        state.element = currentFolder;

        for (String name : path) {

            FileNode node = state.element;

            // Stays null when the current node is null, has no children list, or has no child with
            // this name; a null then carries through every later name.
            FileNode foundNode = null;

            if (node != null && node.children != null) {

                for (FileNode child : node.children) {

                    if (Intrinsics.areEqual(child.name, name)) {

                        foundNode = child;

                        break;
                    }
                }
            }

            state.element = foundNode;
        }

        // Also taken when currentFolder is null, and in that case the box stays null after the
        // reset.
        if (state.element == null) {

            path.clear();
            state.element = this.currentFolder;
        }

        FolderNavigationCallback callback = new FolderNavigationCallback(this, state, 2);

        RecyclerView rv = this.recyclerView;

        // Without a view, the callback runs at once. Its argument is true only when a view is
        // attached but reverse is null, as after setRoot().
        if (rv == null || reverse == null) {

            callback.invoke(rv != null);

        } else {

            // reverse is true when stepping back, which slides out to the right and later in from
            // the left.
            int resId = reverse ? R.anim.slide_out_right : R.anim.slide_out_left;

            Animation animation = AnimationUtils.loadAnimation(rv.getContext(), resId);

            // The listener calls the callback with false when the slide-out ends, then starts the
            // matching slide-in.
            SlideAnimationListener listener = new SlideAnimationListener(callback, rv, reverse, 1);

            animation.setAnimationListener(listener);

            rv.startAnimation(animation);
        }
    }

    /**
     * Maps a position in the joined list back to the sub-adapter that holds it; kind 0 returns "-"
     * for every position.
     */
    @Override
    public final String getPopupText(View view, int position) {
        switch (this.kind) {

            case 0:

                Intrinsics.checkNotNullParameter(view, "view");

                return "-";

            default:

                Intrinsics.checkNotNullParameter(view, "view");

                // Both kinds are built with FolderHeaderAdapter and SongAdapter.
                int header = this.folderAdapter.shown ? 1 : 0;

                // Example with the header shown, 3 items and 5 songs: position 0 gives "-"; 2 goes
                // to SongAdapter as 1; 5 becomes 4, then 1, and reaches SongMenuHandler as 2; 9
                // becomes 8, then 5, which throws.
                if (position >= header) {

                    position -= header;

                    SongAdapter songAdapter = this.itemAdapter;

                    if (position < songAdapter.items.size()) {

                        return songAdapter.getPopupText(view, position);
                    }

                    position -= songAdapter.items.size();

                    SongMenuHandler songMenuHandler = this.contentAdapter;

                    if (position < songMenuHandler.songs.size()) {

                        // SongMenuHandler is asked for the index one past the local position.
                        return songMenuHandler.getPopupText(view, position + 1);
                    }

                    throw new IllegalStateException();
                }

                return "-";
        }
    }

    /**
     * Always 0. onBindViewHolder() and onCreateViewHolder() below throw UnsupportedOperationException
     * if called.
     */
    @Override
    public final int getItemCount() {

        return 0;
    }

    /**
     * observeForever delivers liveData's current value straight to onChanged() if one is already
     * held, so attaching re-roots and resolves path again.
     */
    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {

        switch (kind) {

            case 0:

                Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
                this.recyclerView = recyclerView;
                // Paired with removal in onDetachedFromRecyclerView(), so liveData is observed only
                // while a view is attached.
                liveData.observeForever(this);
                recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
                return;

            default:

                Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
                this.recyclerView = recyclerView;
                liveData.observeForever(this);
                recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (this.kind) {
            case 0:
                throw new UnsupportedOperationException();
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (this.kind) {
            case 0:
                throw new UnsupportedOperationException();
            default:
                throw new UnsupportedOperationException();
        }
    }

    /**
     * Reverses onAttachedToRecyclerView(): it stops observing liveData and removes the layout
     * manager.
     */
    @Override
    public final void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        switch (this.kind) {
            case 0:

                Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
                liveData.removeObserver(this);
                recyclerView.setLayoutManager(null);
                return;
            default:

                Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
                liveData.removeObserver(this);
                recyclerView.setLayoutManager(null);
        }
    }

    @Override
    public final ConcatAdapter getConcatAdapter() {
        switch (this.kind) {
            case 0:

                return concatAdapter;
            default:

                return concatAdapter;
        }
    }

    /**
     * A non-null name goes one level down and slides forward; null goes up by removing the last
     * name and slides back. Going up with an empty path throws NoSuchElementException, so null
     * must only be passed below the root. Kind 0 refreshes through updateList(), other kinds
     * through updateNestedList().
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

                    Intrinsics.checkNotNullParameter(list, "<this>");
                    if (list.isEmpty()) {
                        throw new NoSuchElementException("List is empty.");
                    }
                    list.remove(CollectionsKt.getLastIndex(list));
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

                    Intrinsics.checkNotNullParameter(list2, "<this>");
                    if (list2.isEmpty()) {
                        throw new NoSuchElementException("List is empty.");
                    }

                    list2.remove(CollectionsKt.getLastIndex(list2));

                    reverse2 = true;
                }

                updateNestedList(reverse2);
        }
    }

    /**
     * Replaces the node that path is resolved from, without clearing path. The update that follows
     * keeps path if it still resolves under the new root and clears it otherwise. The null
     * argument means no animation.
     */
    public final void setRoot(FileNode node) {
        switch (this.kind) {

            case 0:

                Intrinsics.checkNotNullParameter(node, "value");

                this.currentFolder = node;

                updateList(null);

                return;

            default:

                Intrinsics.checkNotNullParameter(node, "value");

                // Any other kind goes down three levels, applying firstOrNull to children each time.
                // A null at any level leaves currentFolder null.
                FileNode foundNode = CollectionsKt.firstOrNull(node.children);

                if (foundNode != null) {

                    List<FileNode> children = foundNode.children;

                    if (children != null) {

                        foundNode = CollectionsKt.firstOrNull(children);
                    }

                    else
                        foundNode = null;

                    if (foundNode != null) {

                        children = foundNode.children;
                    }

                    else
                        children = null;

                    if (children != null) {

                        foundNode = CollectionsKt.firstOrNull(children);
                    }

                    else
                        foundNode = null;
                }

                else
                    foundNode = null;

                // Example: for a root whose first child is A, whose first child is B, whose first
                // child is C, currentFolder becomes C; if B has no children, it becomes null.
                this.currentFolder = foundNode;

                updateNestedList(null);
        }
    }

    /**
     * Resolves path and falls back exactly as updateNestedList() does. The only difference is the
     * numbers passed to FolderNavigationCallback (1) and SlideAnimationListener (0).
     */
    public final void updateList(Boolean reverse) {

        Ref.ObjectRef<FileNode> state = new Ref.ObjectRef<>();

        state.element = this.currentFolder;

        for (String name : path) {

            FileNode node = state.element;

            FileNode foundNode = null;

            if (node != null && node.children != null) {

                for (FileNode child : node.children) {

                    if (Intrinsics.areEqual(child.name, name)) {

                        foundNode = child;

                        break;
                    }
                }
            }

            state.element = foundNode;
        }

        if (state.element == null) {

            path.clear();
            state.element = this.currentFolder;
        }

        FolderNavigationCallback callback = new FolderNavigationCallback(this, state, 1);

        RecyclerView rv = this.recyclerView;

        if (rv == null || reverse == null)
        {
            callback.invoke(rv != null);
            return;
        }

        int anim;

        if (reverse) {

            anim = R.anim.slide_out_right;
        } else {

            anim = R.anim.slide_out_left;
        }

        Animation animation = AnimationUtils.loadAnimation(rv.getContext(), anim);

        SlideAnimationListener listener = new SlideAnimationListener(callback, rv, reverse, 0);

        animation.setAnimationListener(listener);

        rv.startAnimation(animation);
    }

}
