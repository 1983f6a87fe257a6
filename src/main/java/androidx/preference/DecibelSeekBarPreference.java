/*
 * Shows a seek bar preference's value as a decibel string by writing straight into the
 * superclass's private value label, which is reached by reflection. updateLabelValue formats the
 * text through getText, which subclasses can override to shift the number shown.
 */
package androidx.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import kotlin.LazyKt;

import java.lang.reflect.Field;

import kotlin.Lazy;

import org.miriren.gramophone.R;

public class DecibelSeekBarPreference extends SeekBarPreference {
    // Lazily resolves SeekBarPreference's private value label field through reflection.
    public final Lazy<Field> textViewFieldLazy = LazyKt.lazy(DecibelSeekBarPreference::labelField);

    // SeekBarPreference's value label is private.
    private static Field labelField() {
        try {
            Field field = SeekBarPreference.class.getDeclaredField("mSeekBarValueTextView");
            // setAccessible is required because the label field is private, so get(this) would
            // otherwise be refused.
            field.setAccessible(true);
            return field;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public DecibelSeekBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getText(int progress) {
        // The progress integer is passed unchanged as the format argument of the d_db string
        // resource.
        return getContext().getString(R.string.d_db, progress);
    }

    @Override
    public final void updateLabelValue(int progress) {
        try {
            TextView textView = (TextView) textViewFieldLazy.getValue().get(this);
            // The label can be null, for example when no view is bound, and then the update is
            // skipped without error.
            if (textView != null) {
                textView.setText(getText(progress));
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
