/*
 * Each call redraws all three parts of the browser list from the controller's current path and the
 * node in the shared Ref, which is read at call time, not at construction.
 */
package navigation;

import browser.BrowserAdapter;
import browser.FolderHeaderAdapter;
import browser.SongAdapter;

import java.util.Collections;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

import uk.quaritec.libphonograph.items.FileNode;

/**
 * Shows the folder a browser update resolved (state.element): the go-up row unless at the root,
 * then its sub-folders and its songs. The node is null when the file-system tree is shallower than
 * the three levels that tab starts at; the lists are then empty.
 */
public final class FolderNavigationCallback implements Function1<Boolean, Unit> {

    public final BrowserAdapter controller;
    /**
     * A shared reference cell, so the node read is whatever was stored in it last.
     */
    public final Ref.ObjectRef<FileNode> state;

    // kind is 1 for the Folders tab and 2 for the File system tab; both show a folder the same way.
    public FolderNavigationCallback(BrowserAdapter controller, Ref.ObjectRef<FileNode> state, int kind) {
        this.controller = controller;
        this.state = state;
    }

    // inPlace is true when a view shows the change at once, false without a view or at the end of a
    // slide-out; a full refresh suits both.
    @Override
    public final Unit invoke(Boolean inPlace) {
        FileNode node = this.state.element;
        FolderHeaderAdapter header = this.controller.folderAdapter;
        // An empty path means the root, where the go-up row is hidden.
        header.shown = !this.controller.path.isEmpty();
        header.notifyDataSetChanged();
        SongAdapter folders = this.controller.itemAdapter;
        // A null node gives an empty list rather than null, so getItemCount still has a list to
        // size.
        folders.items = node == null ? Collections.emptyList() : node.children;
        folders.notifyDataSetChanged();
        this.controller.contentAdapter.setSongs(node == null ? Collections.emptyList() : node.songList);
        return Unit.INSTANCE;
    }
}
