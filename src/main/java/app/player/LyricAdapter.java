/*
 * Turns a list of LyricLine into cards. The host and the line list are kept as given. Each bound
 * card shows its line's text and gets a click listener carrying the card, this adapter and that
 * line.
 */
package app.player;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

import java.util.List;

import lyrics.LyricLine;

import org.miriren.gramophone.R;
import org.miriren.gramophone.ui.components.PlayerBottomSheet;

/**
 * The lyrics list of the player sheet: one card per timed line; a tap on a card seeks there.
 */
public final class LyricAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final PlayerBottomSheet host;
    /**
     * Held by reference, not copied; after changing it, the owner must notify the adapter for the
     * cards to follow.
     */
    public final List<LyricLine> lines;

    public LyricAdapter(PlayerBottomSheet host, List<LyricLine> lines) {
        this.host = host;
        this.lines = lines;
    }

    @Override
    public final int getItemCount() {
        return this.lines.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An empty anonymous holder is enough, since binding looks the title view up on the card
        // each time.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lyric, parent, false)) {
        };
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MaterialCardView card = (MaterialCardView) holder.itemView;
        LyricLine line = this.lines.get(position);
        ((TextView) card.findViewById(R.id.title)).setText(line.text);
        card.setOnClickListener(new LyricCardClickListener(card, this, line));
    }
}
