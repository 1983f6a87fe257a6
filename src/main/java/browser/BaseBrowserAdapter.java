/*
 * Holds the BrowserAdapter that owns the folder view and gives subclasses one row factory.
 */
package browser;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.miriren.gramophone.R;

/**
 * A part of a folder browser's list; its rows are two-line rows.
 */
public abstract class BaseBrowserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final BrowserAdapter controller;

    public BaseBrowserAdapter(BrowserAdapter controller) {
        this.controller = controller;
    }

    /**
     * viewType is ignored: every row of every subclass is an item_folder row.
     */
    public TextViewHolder createHolder(ViewGroup parent, int viewType) {
        return new TextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_folder, parent, false));
    }
}
