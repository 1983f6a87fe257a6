/*
 * Long-press handler that opens the same per-item popup menu, filled by populateMenu(), as
 * ItemClickListener's menu branch.
 */
package browser;

import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import model.AlbumItem;

public final class ItemLongClickListener implements View.OnLongClickListener {

    public final AlbumMenuHandler adapter;
    public final AlbumItem item;

    public ItemLongClickListener(AlbumMenuHandler adapter, AlbumItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final boolean onLongClick(View view) {
        // Show the item's popup menu anchored to the pressed view.
        PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
        adapter.populateMenu(item, popupMenu);
        popupMenu.show();
        // Returning true marks the long press as handled.
        return true;
    }
}
