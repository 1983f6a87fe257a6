/*
 * Keeps a TextView to at most three lines, cut off with a trailing ellipsis. All three
 * constructors apply the same limit after the superclass constructor runs.
 */
package org.syradex.mediastorecompat;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * DialogTitleTextView manually limits the size of a textView to 3 lines.
 */
public class DialogTitleTextView extends TextView {

    public DialogTitleTextView(Context context) {
        super(context);
        setMaxLines(3);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public DialogTitleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(3);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public DialogTitleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMaxLines(3);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * Final, so subclasses cannot replace this measuring logic.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The line count comes from the layout built in the first measure pass.
        if (getLineCount() > 3) {
            // Measures again with the same width and an unspecified height, so the height is not
            // held to the parent's limit.
            super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        }
    }
}
