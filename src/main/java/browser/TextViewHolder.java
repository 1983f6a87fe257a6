/*
 * Holds a list row's title and subtitle TextViews, looked up once by id when the holder is built
 * so binding code can set them directly.
 */
package browser;

import android.view.View;
import android.widget.TextView;

import org.miriren.gramophone.R;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class TextViewHolder extends RecyclerView.ViewHolder {

    public final TextView title;
    public final TextView subtitle;

    public TextViewHolder(View view) {
        super(view);
        // Throws if the layout has no view with this id, so every inflated row must contain both
        // title and subtitle as TextViews.
        View titleView = view.findViewById(R.id.title);
        Intrinsics.checkNotNullExpressionValue(titleView, "view.findViewById(R.id.title)");
        this.title = (TextView) titleView;
        View subtitleView = view.findViewById(R.id.subtitle);
        Intrinsics.checkNotNullExpressionValue(subtitleView, "view.findViewById(R.id.subtitle)");
        this.subtitle = (TextView) subtitleView;
    }
}
