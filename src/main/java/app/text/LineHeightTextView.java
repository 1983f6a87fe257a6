/*
 * A text view that, after applying a text appearance, also applies that appearance's line height
 * when the theme's textAppearanceLineHeightEnabled is true or unset. The height is read from the
 * appearance style, with android:lineHeight preferred over lineHeight. Either one may be a plain
 * dimension or a reference to a theme attribute, and when neither is given the line height is left
 * unchanged.
 */
package app.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.google.android.material.resources.MaterialAttributes;

import org.miriren.gramophone.R;

import androidx.appcompat.widget.AppCompatTextView;

public final class LineHeightTextView extends AppCompatTextView {
    // Returns the first non-negative dimension, following theme attribute references.
    public static int resolveFirstDimension(Context context, TypedArray typedArray, int... attributes) {
        int result = -1;
        int index = 0;
        // Stops at the first attribute that gives 0 or more, and -1 means none did. For example,
        // if only the second attribute is set, the first gives -1 and the loop goes on to the
        // second.
        while (index < attributes.length && result < 0) {
            int attribute = attributes[index];
            TypedValue typedValue = new TypedValue();
            // A reference to a theme attribute: the size is read through the theme instead.
            if (!typedArray.getValue(attribute, typedValue) || typedValue.type != TypedValue.TYPE_ATTRIBUTE) {
                // This branch is also taken when the attribute is absent, which gives the -1
                // default.
                result = typedArray.getDimensionPixelSize(attribute, -1);
            } else {
                TypedArray themeValues = context.getTheme().obtainStyledAttributes(new int[]{typedValue.data});
                result = themeValues.getDimensionPixelSize(0, -1);
                themeValues.recycle();
            }
            index++;
        }
        return result;
    }

    public LineHeightTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    public final void setTextAppearance(Context context, int resId) {
        super.setTextAppearance(context, resId);
        boolean lineHeightEnabled = MaterialAttributes.resolveBoolean(context, R.attr.textAppearanceLineHeightEnabled, true);
        if (lineHeightEnabled) {
            TypedArray appearance = context.getTheme().obtainStyledAttributes(resId, R.styleable.MaterialTextAppearance);
            // android:lineHeight is preferred over lineHeight.
            int lineHeight = resolveFirstDimension(getContext(), appearance, R.styleable.MaterialTextAppearance_android_lineHeight, R.styleable.MaterialTextAppearance_lineHeight);
            appearance.recycle();
            // A height of zero is applied too. Only the -1 from a missing value skips it.
            if (lineHeight >= 0) {
                setLineHeight(lineHeight);
            }
        }
    }
}
