/*
 * setAlbums swaps in a new album list and redraws every row. Attaching to a RecyclerView installs
 * a two-column grid whose span lookup is given the column count. Binding writes either the count
 * header or an album card, and wires the card's tap, More button and long press to listener
 * objects that are given this adapter and the album.
 */
package browser;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.media.session.ControllerCallbacks;
import app.player.FirstPositionProvider;

import java.util.Collections;
import java.util.List;

import me.zhanghai.android.fastscroll.PopupTextProvider;

import model.AlbumItem;

import org.miriren.gramophone.R;
import org.miriren.gramophone.ui.MainActivity;

import screens.SongListFragment;

/**
 * The Albums grid: a header row counting the albums, spanning the grid, then one card per album.
 * A tap on a card opens the album; its More button or a long press shows its menu (Play next).
 */
public final class AlbumMenuHandler extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements PopupTextProvider {
    /**
     * The view type of position 0; album cards use 0.
     */
    private static final int TYPE_HEADER = 1;
    private static final int SPAN_COUNT = 2;

    public final MainActivity activity;
    /**
     * Only its getTitle is used here, for the fast-scroll letter.
     */
    private final TitleAdapter titles = new TitleAdapter(Collections.emptySet(), 0);
    /**
     * Starts empty, so before the first setAlbums the grid holds only the header, counting zero
     * albums.
     */
    public List<AlbumItem> albums = Collections.emptyList();

    public AlbumMenuHandler(MainActivity activity) {
        this.activity = activity;
    }

    public final void setAlbums(List<AlbumItem> albums) {
        this.albums = albums;
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        // One extra row for the header: 5 albums give 6 rows.
        return this.albums.size() + 1;
    }

    @Override
    public final int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : 0;
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Replaces any layout manager the RecyclerView had, each time this adapter is attached.
        GridLayoutManager layoutManager = new GridLayoutManager(recyclerView.getContext(), SPAN_COUNT);
        layoutManager.setSpanSizeLookup(new FirstPositionProvider(SPAN_COUNT));
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_HEADER) {
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_header, parent, false)) {
            };
        }
        return new TextViewHolder(inflater.inflate(R.layout.item_album, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            // The count picks the plural form and also fills in the number, so 1 album and 12
            // albums take different strings.
            int count = this.albums.size();
            ((TextView) holder.itemView).setText(
                    this.activity.getResources().getQuantityString(R.plurals.albums_count, count, count));
            return;
        }
        // Position minus one skips the header: position 1 is the first album.
        AlbumItem item = this.albums.get(position - 1);
        TextViewHolder card = (TextViewHolder) holder;
        card.title.setText(item.title);
        card.subtitle.setText(item.artist);
        card.itemView.setOnClickListener(new ItemClickListener(this, item, 0));
        card.itemView.findViewById(R.id.more).setOnClickListener(new ItemClickListener(this, item, 2));
        card.itemView.setOnLongClickListener(new ItemLongClickListener(this, item));
    }

    public final void onItemClicked(AlbumItem item) {
        // false asks SongListFragment for the album of that title rather than for an artist.
        this.activity.startFragment(SongListFragment.newInstance(item.title, false));
    }

    public final void populateMenu(AlbumItem item, PopupMenu popupMenu) {
        popupMenu.inflate(R.menu.popup_play_next);
        // Kind 6 goes with an AlbumItem, as TrackMenuHandler's kinds go with their item types.
        popupMenu.setOnMenuItemClickListener(new ControllerCallbacks(this, item, 6));
    }

    // The header's label is "-", an album's the first letter of its title.
    @Override
    public final String getPopupText(View view, int position) {
        // Uses the same minus-one offset as binding, so the letter matches the card shown at that
        // position.
        return position == 0 ? "-" : SongMenuHandler.label(this.titles.getTitle(this.albums.get(position - 1)));
    }
}
