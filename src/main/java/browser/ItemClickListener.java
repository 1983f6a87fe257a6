/*
 * Click handler for an album row. Kinds 0 and 1 both pass the item to the AlbumMenuHandler's
 * onItemClicked(); any other kind opens a popup menu for the item, filled by populateMenu().
 */
package browser;

import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import model.AlbumItem;

public final class ItemClickListener implements View.OnClickListener {

    /**
     * Chosen by whoever creates the listener; 0 and 1 act alike, and every other value opens the
     * menu.
     */
    public final int kind;
    public final AlbumMenuHandler adapter;
    public final AlbumItem item;

    public ItemClickListener(AlbumMenuHandler adapter, AlbumItem item, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                adapter.onItemClicked(item);
                return;
            case 1:
                adapter.onItemClicked(item);
                return;
            default:
                // Show the item's popup menu anchored to the clicked view.
                PopupMenu popupMenu = new PopupMenu(v.getContext(), v);
                adapter.populateMenu(item, popupMenu);
                popupMenu.show();
                return;
        }
    }
}
