/*
 * Rows come from items, which the folder navigation callback replaces and then notifies. Binding
 * writes each folder's name and routes a tap to the controller by that name.
 */
package browser;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

import org.miriren.gramophone.ui.MainActivity;

import uk.quaritec.libphonograph.items.FileNode;

/**
 * The sub-folders of the browser's current folder; a tap enters one.
 */
public final class SongAdapter extends BaseBrowserAdapter {

    /**
     * Assigned directly from outside, so whoever sets it must call notifyDataSetChanged.
     */
    public List<FileNode> items = Collections.emptyList();

    public SongAdapter(MainActivity activity, BrowserAdapter controller) {
        super(controller);
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The name is captured for the listener, so a later tap navigates to the folder shown when
        // the row was bound.
        String name = this.items.get(position).name;
        ((TextViewHolder) holder).title.setText(name);
        holder.itemView.setOnClickListener(v -> this.controller.navigate(name));
    }

    // The fast-scroll label: the first letter of the folder's name.
    public final String getPopupText(View view, int position) {
        return SongMenuHandler.label(this.items.get(position).name);
    }
}
