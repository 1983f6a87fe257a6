package browser;

import android.view.View;

import model.AlbumItem;

/**
 * Long-press counterpart of ItemClickListener's menu branch.
 */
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
        n.w_2 popupMenu = new n.w_2(view.getContext(), view);
        adapter.populateMenu(item, popupMenu);
        m.a0_2 popupHelper = (m.a0_2) popupMenu.d;
        // The menu is shown only when b() is false. Without an anchor, IllegalStateException is
        // thrown.
        if (!popupHelper.b()) {
            if (popupHelper.f == null) {
                throw new IllegalStateException("MenuPopupHelper cannot be used without an anchor");
            }
            popupHelper.d(0, 0, false, false);
        }
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
