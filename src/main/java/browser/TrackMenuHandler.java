/*
 * One adapter serves several item types: kind picks how title and songs read an item, and
 * subclasses may override both, as well as the tap. Binding counts each item's songs for the
 * subtitle and wires every press to a popup built by showPopup, which SongMenuHandler also uses.
 */
package browser;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import app.media.session.ControllerCallbacks;

import items.GenreItem;
import items.SongItem;

import java.util.Collections;
import java.util.List;

import org.miriren.gramophone.R;
import org.miriren.gramophone.ui.MainActivity;

import uk.quaritec.libphonograph.items.Playlist;

/**
 * A list of library items: each row shows the item's title and song count; a tap, its More button
 * or a long press shows its menu (Play next). kind is the items' ControllerCallbacks kind: 8 the
 * Genres list (GenreItem), 9 Playlists (Playlist), 10 Dates (SongItem); 7 for ArtistMenuHandler.
 */
public class TrackMenuHandler extends RecyclerView.Adapter<TextViewHolder> {
    public final MainActivity activity;
    public final int kind;
    /**
     * A raw list whose element type must match kind, or title and songs throw ClassCastException.
     */
    public List items = Collections.emptyList();

    public TrackMenuHandler(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    /**
     * Swaps in the whole list and redraws every row.
     */
    public final void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final TextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_song, parent, false));
    }

    @Override
    public final void onBindViewHolder(TextViewHolder row, int position) {
        Object item = this.items.get(position);
        // songs() runs on every bind only to count; for kind 10 it returns the year's song list.
        int count = songs(item).size();
        row.title.setText(title(item));
        row.subtitle.setText(this.activity.getResources().getQuantityString(R.plurals.songs_count, count, count));
        // A plain tap goes through onItemClicked, which subclasses may override; here it shows the
        // same menu.
        row.itemView.setOnClickListener(v -> onItemClicked(v, item));
        row.itemView.setOnLongClickListener(v -> showMenu(v, item));
        row.itemView.findViewById(R.id.more).setOnClickListener(v -> showMenu(v, item));
    }

    // The item's title and its songs, by kind.
    protected String title(Object item) {
        // Any kind other than 8 and 9, kind 10 included, is read as a SongItem.
        switch (this.kind) {
            case 8:
                return ((GenreItem) item).title;
            case 9:
                return ((Playlist) item).title;
            default:
                return ((SongItem) item).title;
        }
    }

    /**
     * Follows the same kind switch as title, so the two must stay in step.
     */
    protected List songs(Object item) {
        switch (this.kind) {
            case 8:
                return ((GenreItem) item).songs;
            case 9:
                return ((Playlist) item).songs;
            default:
                return ((SongItem) item).toMediaItem();
        }
    }

    protected void onItemClicked(View row, Object item) {
        showMenu(row, item);
    }

    // The item's menu, anchored to the view.
    private boolean showMenu(View anchor, Object item) {
        // The callbacks receive this adapter, the item and kind.
        return showPopup(anchor, R.menu.popup_play_next, new ControllerCallbacks(this, item, this.kind));
    }

    // Shows a popup menu anchored to the view, its clicks handled by callbacks; true: a long press is consumed.
    public static boolean showPopup(View anchor, int menu, ControllerCallbacks callbacks) {
        PopupMenu popupMenu = new PopupMenu(anchor.getContext(), anchor);
        // A new PopupMenu is made on every press, and its menu resource is inflated before it is
        // shown.
        popupMenu.inflate(menu);
        popupMenu.setOnMenuItemClickListener(callbacks);
        popupMenu.show();
        return true;
    }
}
