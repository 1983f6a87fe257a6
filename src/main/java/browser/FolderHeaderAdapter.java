/*
 * Supplies the single upper-folder row of the browser list: a text row titled with the
 * upper_folder string that, when clicked, asks the owning BrowserAdapter to go up one level. Its
 * row count follows the public shown flag, which this class never sets itself.
 */
package browser;

import androidx.recyclerview.widget.RecyclerView;

import org.miriren.gramophone.R;

import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;

public final class FolderHeaderAdapter extends BaseBrowserAdapter {
    /**
     * Whether the upper-folder row shows; drives getItemCount(), which gives 1 while set and 0
     * otherwise.
     */
    public boolean shown;

    @Override
    public final int getItemCount() {
        return shown ? 1 : 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // navigate(null) removes the last path name, so a click here expects a non-empty path;
        // otherwise it throws NoSuchElementException.
        holder.itemView.setOnClickListener(v -> controller.navigate(null));
    }

    public FolderHeaderAdapter(BrowserAdapter controller) {
        super(controller);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Delegates so the title is set once when the holder is created, not on every bind.
        return createHolder(parent, viewType);
    }

    @Override
    public final TextViewHolder createHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // The base class builds the holder; only its title text is set here.
        TextViewHolder holder = super.createHolder(parent, viewType);
        holder.title.setText(parent.getContext().getString(R.string.upper_folder));
        return holder;
    }
}
