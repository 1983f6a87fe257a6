/*
 * Keeps three loosely typed fields whose meaning depends on how the object is used. As a shape
 * state-list builder, parameterIndices is the default model, parameterValues holds the state sets,
 * multiSynth holds the matching models and BIT_NON_RPM counts the entries. As a paint wrapper,
 * parameterIndices is the Paint, BIT_NON_RPM caches the blend mode and multiSynth the color
 * filter. The MIDI methods read the fields instead as per-channel flag and value arrays and an
 * applier whose stack holds channel contexts, so each method needs the fields already set to the
 * types it casts.
 */
package com.belsavo.midi;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Paint;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Xml;

import androidx.compose.ui.graphics.BlendModeColorFilter;
import androidx.compose.ui.graphics.Brush;
import androidx.compose.ui.node.UiApplier;

import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.shape.StateListShapeAppearanceModel;
import com.belsavo.engine.SynthesisEngine;
import com.belsavo.util.MultiChannelSynthesizer$ChannelContext;
import com.belsavo.util.VoiceAllocator;
import com.belsavo.util.VoiceAllocator$4;
import com.softsynth.shared.time.TimeStamp;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public final class MidiSynthesizer {
    public Object parameterIndices;
    public Object parameterValues;
    public Object multiSynth;
    public int BIT_NON_RPM;

    /**
     * Parses the XML resource and, when its root tag is "selector", hands this builder to
     * StateListShapeAppearanceModel to fill in. A missing resource, an I/O error or malformed XML
     * resets the builder to a fresh default model with empty ten-slot arrays and a count of zero.
     */
    public MidiSynthesizer(Context context, int resourceId) {
        // Extract the StateShapeAppearanceModel from the resources. Fails gracefully.
        this.parameterIndices = new ShapeAppearanceModel();
        this.parameterValues = new int[10][];
        this.multiSynth = new ShapeAppearanceModel[10];
        try (XmlResourceParser parser = context.getResources().getXml(resourceId)) {
            AttributeSet attrs = Xml.asAttributeSet(parser);

            int type;
            // Skips events until a start tag (2) or end of document (1).
            while ((type = parser.next()) != 2 && type != 1) {
            }

            if (type != 2) {
                throw new XmlPullParserException("No start tag found");
            }

            String name = parser.getName();
            if (name.equals("selector")) {
                StateListShapeAppearanceModel._access$000(this, context, parser, attrs, context.getTheme());
            }
        } catch (android.content.res.Resources.NotFoundException | IOException |
                 XmlPullParserException ignored) {
            // Fail gracefully. Replace results in case of exceptions.
            this.parameterIndices = new ShapeAppearanceModel();
            this.parameterValues  = new int[10][];
            this.multiSynth       = new ShapeAppearanceModel[10];
            this.BIT_NON_RPM      = 0;
        }
    }

    /**
     * Each accessor casts its field, so it throws ClassCastException if the object was built for
     * another role.
     */
    public static ShapeAppearanceModel access$400(MidiSynthesizer synthesizer) {
        return (ShapeAppearanceModel) synthesizer.parameterIndices;
    }

    public static int[][] access$500(MidiSynthesizer synthesizer) {
        return (int[][]) synthesizer.parameterValues;
    }

    public static ShapeAppearanceModel[] access$600(MidiSynthesizer synthesizer) {
        return (ShapeAppearanceModel[]) synthesizer.multiSynth;
    }

    /**
     * Passes when the lengths are equal; only a shorter message throws.
     */
    public static void checkMessageLength(int expected, int actual) {
        if (actual < expected) {
            throw new IllegalArgumentException("Expected message of at least " + expected + " bytes but got " + actual + " bytes.");
        }
    }
    /**
     * Appends the pair at index BIT_NON_RPM. The first entry, or any entry with an empty state
     * set, also becomes the default model, and it is appended as well.
     */
    public void addStateShapeAppearanceModel(int[] stateSet, ShapeAppearanceModel model) {
        int size = this.BIT_NON_RPM;
        int[][] newStateSets;
        if (size == 0 || stateSet.length == 0) {
            this.parameterIndices = model;
        }

        newStateSets = (int[][])((int[][])this.parameterValues);
        // Grows both arrays by ten when full, for example from 10 to 20 slots with the first 10
        // copied, keeping the two arrays index-aligned.
        if (size >= newStateSets.length) {
            int newSize = size + 10;
            newStateSets = new int[newSize][];
            int[][] oldStateSets = (int[][])((int[][])this.parameterValues);
            System.arraycopy(oldStateSets, 0, newStateSets, 0, size);
            this.parameterValues = newStateSets;
            ShapeAppearanceModel[] newModels = new ShapeAppearanceModel[newSize];
            ShapeAppearanceModel[] oldModels = (ShapeAppearanceModel[])this.multiSynth;
            System.arraycopy(oldModels, 0, newModels, 0, size);
            this.multiSynth = newModels;
        }


        ((int[][])this.parameterValues)[size] = stateSet;
        ((ShapeAppearanceModel[])this.multiSynth)[size] = model;
        this.BIT_NON_RPM = this.BIT_NON_RPM + 1;
    }



    /**
     * Returns null when no entries were added.
     */
    public StateListShapeAppearanceModel build() {
        if (this.BIT_NON_RPM == 0) {
            return null;
        }
        return new StateListShapeAppearanceModel(this);
    }

    /**
     * Converts a bend range given as semitones (upper bits) and cents
     * (lower 7 bits) into octaves for the channel at the given index.
     */
    public void fireParameterChange(int index) {
        int byteValue;
        int[] parameterValues = (int[]) this.parameterValues;

        // If the flags share any bit with BIT_NON_RPM, the method returns at once. Nonzero flags
        // that share none fall through but change nothing.
        final int flags = ((int[]) this.parameterIndices)[index];
        if ((flags & BIT_NON_RPM) != 0) {
            byteValue = parameterValues[index];
            return;
        }

        byteValue = parameterValues[index];
        if (flags == 0) {
            final MultiChannelSynthesizer$ChannelContext channel = ((MultiChannelSynthesizer$ChannelContext[]) ((UiApplier) this.multiSynth).stack)[index];
            // Bits 7 and up are semitones, and the low seven bits count hundredths of a semitone.
            // For example, 306 = 2·128 + 50 gives 2.5 semitones, or about 0.208 octaves.
            final double value = ((byteValue & 0x7F) * 0.01) + (byteValue >> 7);
            channel.bendRangeOctaves = value / 12.0;
        }
    }

    /**
     * Turn off any voices associated with the note on this channel.
     */
    public void noteOff(int channel, int note) {
        final MultiChannelSynthesizer$ChannelContext channelContext = ((MultiChannelSynthesizer$ChannelContext[]) ((UiApplier) multiSynth).stack)[channel];
        final TimeStamp timeStamp = ((SynthesisEngine) channelContext.this$0.root).createTimeStamp();
        final VoiceAllocator groupSynth = (VoiceAllocator) channelContext.groupContext.stack;
        // Packs the channel into bits 8 and up and the note into the low byte. Channel 3 with note
        // 60 gives 828.
        final int vectorPRorKey = (channelContext.channelIndex << 8) + note;
        final VoiceAllocator$4 command = new VoiceAllocator$4(groupSynth, vectorPRorKey);
        // The command runs on the synthesizer at the engine's current timestamp rather than
        // immediately.
        groupSynth.getSynthesizer().scheduleCommand(timeStamp, command);
    }

    public void setAlpha(float alpha) {
        final Object paintObj = this.parameterIndices;
        ((Paint) paintObj).setAlpha((int) (float) Math.rint(alpha * 255.0F));
    }

    public void setBlendMode_s9anfk8(int blendMode) {
        // An unchanged mode returns early without touching the paint.
        if (BIT_NON_RPM == blendMode) return;
        BIT_NON_RPM = blendMode;
        final Object paint = this.parameterIndices;
        // API 29 and later accept a BlendMode directly. Older versions get an equivalent
        // PorterDuff transfer mode.
        if (Build.VERSION.SDK_INT >= 29) {
            ((Paint) paint).setBlendMode(Brush.toAndroidBlendMode_s9anfk8(blendMode));
            return;
        }

        ((Paint) paint).setXfermode(new PorterDuffXfermode(Brush.toPorterDuffMode_s9anfk8(blendMode)));
    }

    public void setColor_8_81llA(long color) {
        final Object paint = this.parameterIndices;
        ((Paint) paint).setColor(androidx.compose.ui.graphics.Brush.toArgb_8_81llA(color));
    }

    public void setColorFilter(BlendModeColorFilter colorFilter) {
        android.graphics.ColorFilter nativeFilter;
        // Keeps the Compose filter object, while the Paint receives its native filter, or null to
        // clear it.
        this.multiSynth = colorFilter;
        Object paint = this.parameterIndices;
        if (colorFilter != null) {
            nativeFilter = colorFilter.nativeColorFilter;
        } else {
            nativeFilter = null;
        }

        ((Paint) paint).setColorFilter(nativeFilter);
    }

    public void setStyle_k9PVt8s(int style) {
        final Object paint = this.parameterIndices;
        ((Paint) paint).setStyle(style == 1 ? Paint.Style.STROKE : Paint.Style.FILL);
    }

    public MidiSynthesizer(Paint paint) {
        this.parameterIndices = paint;
        // Starts the blend-mode cache at 3, so a first setBlendMode_s9anfk8(3) leaves the paint
        // untouched.
        this.BIT_NON_RPM = 3;
    }

    /**
     * Leaves every field null and the count at zero.
     */
    public MidiSynthesizer() {}
}
