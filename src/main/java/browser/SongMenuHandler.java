/*
 * Rows are songs shifted by the optional header. A tap replaces the connected player's queue with
 * this whole list and starts at the tapped song, and a menu press hands the song to
 * ControllerCallbacks with kind 0. label is shared with the album and folder lists for their
 * fast-scroll letters.
 */
package browser;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.session.MediaController;
import androidx.recyclerview.widget.RecyclerView;

import app.media.session.ControllerCallbacks;

import java.util.List;

import me.zhanghai.android.fastscroll.PopupTextProvider;

import org.miriren.gramophone.R;
import org.miriren.gramophone.ui.MainActivity;

/**
 * Song rows; with showHeader, position 0 is a header that counts the songs. A tap plays the list
 * from that song; a row's More button or a long press shows its menu.
 */
public final class SongMenuHandler extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements PopupTextProvider {
    private static final int TYPE_HEADER = 1;

    public final MainActivity activity;
    /**
     * The same object as activity, kept as a Context for resource lookups.
     */
    public final Context context;
    public final boolean showHeader;
    /**
     * Replaced as a whole by setSongs; the player gets this very list when a row is tapped.
     */
    public List<MediaItem> songs;

    public SongMenuHandler(MainActivity activity, List<MediaItem> songs, boolean showHeader) {
        this.activity = activity;
        this.context = activity;
        this.songs = songs;
        this.showHeader = showHeader;
    }

    public final void setSongs(List<MediaItem> songs) {
        this.songs = songs;
        notifyDataSetChanged();
    }

    /**
     * The number of rows before the first song: 1 with the header, 0 without.
     */
    private int offset() {
        return this.showHeader ? 1 : 0;
    }

    @Override
    public final int getItemCount() {
        // With the header, an empty song list still gives one row, and that header counts zero
        // songs.
        return this.songs.size() + offset();
    }

    @Override
    public final int getItemViewType(int position) {
        return position < offset() ? TYPE_HEADER : 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_HEADER) {
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_header, parent, false)) {
            };
        }
        return new TextViewHolder(inflater.inflate(R.layout.item_song, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class, not the position, tells the header from a song, since only song rows
        // are TextViewHolders.
        if (holder instanceof TextViewHolder) {
            // With the header, position 3 binds songs.get(2).
            int index = position - offset();
            MediaItem item = this.songs.get(index);
            TextViewHolder row = (TextViewHolder) holder;
            row.title.setText(item.mediaMetadata.title);
            row.subtitle.setText(item.mediaMetadata.artist);
            // The index is fixed at bind time; setSongs rebinds every row, so the index stays in
            // step with the list.
            row.itemView.setOnClickListener(v -> play(index));
            row.itemView.setOnLongClickListener(v -> showMenu(v, item));
            row.itemView.findViewById(R.id.more).setOnClickListener(v -> showMenu(v, item));
        } else {
            int count = this.songs.size();
            ((android.widget.TextView) holder.itemView).setText(
                    this.context.getResources().getQuantityString(R.plurals.songs_count, count, count));
        }
    }

    // Plays the whole list, starting from the song tapped.
    private void play(int index) {
        MediaController player = this.activity.getPlayer();
        // C.TIME_UNSET starts the chosen song at its default position; prepare and then play begin
        // playback.
        player.setMediaItems(this.songs, index, C.TIME_UNSET);
        player.prepare();
        player.play();
    }

    // Play next, Go to album, Go to artist, Details.
    private boolean showMenu(View anchor, MediaItem mediaItem) {
        // Kind 0 goes with a MediaItem; the returned true consumes a long press.
        return TrackMenuHandler.showPopup(anchor, R.menu.popup_song, new ControllerCallbacks(this, mediaItem, 0));
    }

    // The label of song position - 1: position 0 is the header of the Songs tab ("-"), and the
    // folder browser, which shows no header, passes its position + 1.
    @Override
    public final String getPopupText(View view, int position) {
        if (position == 0) {
            return "-";
        }
        return label(this.songs.get(position - 1).mediaMetadata.title);
    }

    // A fast-scroll label: the first letter of a title, "-" for none.
    static String label(CharSequence title) {
        // Takes the first UTF-16 unit and upper-cases it in the default locale: "abba" gives "A",
        // and null or "" give "-".
        return title == null || title.length() == 0 ? "-" : title.subSequence(0, 1).toString().toUpperCase();
    }
}
