/*
 * Subclasses return the joined adapter of their parts through getConcatAdapter and answer
 * getPopupText for positions in that joined list.
 */
package adapter;

import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;

import me.zhanghai.android.fastscroll.PopupTextProvider;

/**
 * A list built of several adapters. The screen shows getConcatAdapter() and gives this adapter to
 * the fast scroller, since the ConcatAdapter has no popup labels.
 */
public abstract class RecyclerAdapterBase extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements PopupTextProvider {

    public abstract ConcatAdapter getConcatAdapter();
}
