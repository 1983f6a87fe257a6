package browser;

import androidx.recyclerview.widget.RecyclerView;

import org.miriren.gramophone.R;

import q3.q1_2;

public final class FolderHeaderAdapter extends BaseBrowserAdapter {
    /**
     * Drives e(), which gives 1 while set and 0 otherwise.
     */
    public boolean selected;

    @Override
    public final int e() {
        return selected ? 1 : 0;
    }

    @Override
    public final void m(q1_2 holder, int position) {
        // A new listener is attached on each bind and replaces the one left on a reused view.
        holder.a.setOnClickListener(new com.google.android.material.datepicker.l_2(5, this));
    }

    public FolderHeaderAdapter(BrowserAdapter controller) {
        super(controller);
    }

    @Override
    public final q1_2 o(RecyclerView parent, int viewType) {
        // Delegates so the holder always gets the upper-folder title.
        return createHolder(parent, viewType);
    }

    @Override
    public final HeaderViewHolder createHolder(RecyclerView parent, int viewType) {
        q5.j_2.g("parent", parent);
        HeaderViewHolder holder = super.createHolder(parent, viewType);
        holder.title.setText(parent.getContext().getString(R.string.upper_folder));
        return holder;
    }
}
