/*
 * Gives a signed wave height for an x position, reading the drawable's fields afresh on every
 * call, so changing them needs no new function.
 */
package app.player;

import kotlin.jvm.functions.Function2;

/**
 * The wave's height at x for a crest (sign 1) or a trough (sign -1): the amplitude scaled by the
 * drawable's amplitudeFraction, tapering to flat over taperWavelengths wavelengths past the played
 * part.
 */
public final class WaveHeightFunction implements Function2<Float, Float, Float> {
    public final WavyLoadingDrawable drawable;
    public final float waveWidth;

    public WaveHeightFunction(WavyLoadingDrawable drawable, float waveWidth) {
        this.drawable = drawable;
        this.waveWidth = waveWidth;
    }

    /**
     * With trimEnds the taper falls linearly from 1 to 0 over one taper length centred on
     * waveWidth: for wavelength 40, taperWavelengths 1 and waveWidth 100, x = 80 gives 1, x = 100
     * gives 0.5 and x = 120 gives 0.
     */
    @Override
    public final Float invoke(Float x, Float sign) {
        WavyLoadingDrawable d = this.drawable;
        float taper = 1.0f;
        if (d.trimEnds) {
            float length = d.taperWavelengths * d.wavelength;
            taper = Math.max(0.0f, Math.min(1.0f, (this.waveWidth + length / 2.0f - x) / length));
        }
        return sign * d.amplitudeFraction * d.amplitude * taper;
    }
}
