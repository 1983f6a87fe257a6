/*
 * Gives SetBackedAdapter the display text of each entry by reading an AlbumItem's title.
 */
package browser;

import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

import model.AlbumItem;

public final class TitleAdapter extends SetBackedAdapter {
    @Override
    public final String getTitle(Object o) {
        // An entry that is not an AlbumItem throws ClassCastException.
        AlbumItem item = (AlbumItem) o;
        Intrinsics.checkNotNullParameter(item, "item");
        return item.title;
    }

    public TitleAdapter(Set set, int number) {
        super(set, number);
    }
}
