/*
 * Shifts the decibel label down by 15, so progress 0 reads as -15, 15 reads as 0 and 30 reads as
 * 15.
 */
package androidx.preference;

import android.content.Context;
import android.util.AttributeSet;

public final class Minus15SeekBarPreference extends DecibelSeekBarPreference {
    public Minus15SeekBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final String getText(int progress) {
        return super.getText(progress - 15);
    }
}
