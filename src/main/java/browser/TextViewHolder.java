package browser;

import android.view.View;
import android.widget.TextView;

import org.miriren.gramophone.R;

import q3.q1_2;

public final class TextViewHolder extends q1_2 {

    public final TextView title;
    public final TextView subtitle;

    /**
     * The view must contain title and subtitle TextViews. Both are looked up once here and kept
     * for every rebind.
     */
    public TextViewHolder(View view) {
        super(view);
        View findViewById = view.findViewById(R.id.title);
        q5.j_2.f("view.findViewById(R.id.title)", findViewById);
        this.title = (TextView) findViewById;
        View findViewById2 = view.findViewById(R.id.subtitle);
        q5.j_2.f("view.findViewById(R.id.subtitle)", findViewById2);
        this.subtitle = (TextView) findViewById2;
    }
}
