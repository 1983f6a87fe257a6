/*
 * Static wrappers for API 28 calls: a stream's volume in dB, software decoding for ImageDecoder,
 * and the parts of a one-channel DynamicsProcessing effect. In that effect the limiter is the only
 * stage in use; the compressor and both equalizers are out of use with zero bands.
 */
package org.syradex.mediastorecompat;

import android.graphics.ImageDecoder;
import android.media.AudioManager;
import android.media.audiofx.DynamicsProcessing;

public abstract class Api28Calls {
    public static float getStreamVolumeDb(AudioManager audioManager, int currentVolume, int device) {
        float decibel;
        // The music stream's level in dB at the given volume index on the device.
        decibel = audioManager.getStreamVolumeDb(AudioManager.STREAM_MUSIC, currentVolume, device);
        return decibel;
    }

    public static void noOp() {
    }

    public static void doNothing() {
    }

    public static void emptyStub() {
    }

    public static void emptyCall() {
    }

    public static void setSoftwareAllocator(ImageDecoder imageDecoder) {
        // Software allocation gives a bitmap whose pixels can be read and copied, which a hardware
        // bitmap does not allow.
        imageDecoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE);
    }

    public static DynamicsProcessing newDynamicsProcessing(int audioSessionId, DynamicsProcessing.Config config) {
        // -100000 is the effect priority.
        return new DynamicsProcessing(-100000, audioSessionId, config);
    }

    public static DynamicsProcessing.Limiter newLimiter() {
        // Limiter is in use but disabled: 1.4 ms attack, 93 ms release, 2:1 ratio, 0 dB threshold
        // and 0 dB post-gain.
        return new DynamicsProcessing.Limiter(true, false, 0, 1.4f, 93.0f, 2.0f, 0.0f, 0.0f);
    }

    public static DynamicsProcessing.Mbc newMbc() {
        // The multiband compressor stage is out of use, disabled and has no bands.
        return new DynamicsProcessing.Mbc(false, false, 0);
    }

    public static DynamicsProcessing.Eq newEq() {
        return new DynamicsProcessing.Eq(false, false, 0);
    }

    public static DynamicsProcessing.Channel newChannel() {
        // Input gain is 0 dB; pre-EQ, MBC and post-EQ are out of use with 0 bands, and the limiter
        // is in use. These flags match the stage flags newConfigBuilder passes.
        return new DynamicsProcessing.Channel(0.0f, false, 0, false, 0, false, 0, true);
    }

    public static DynamicsProcessing.Config.Builder newConfigBuilder() {
        // One channel; only the limiter stage is in use.
        return new DynamicsProcessing.Config.Builder(DynamicsProcessing.VARIANT_FAVOR_FREQUENCY_RESOLUTION, 1, false, 0, false, 0, false, 0, true);
    }
}
