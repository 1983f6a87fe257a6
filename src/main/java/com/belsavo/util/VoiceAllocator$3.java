/*
 * Starts one note as a scheduled command. It picks a voice tracker from the allocator, reusing or
 * stealing one, and stamps it with the allocator's shared tick. It then wires the voice's pitch,
 * timbre and pressure inputs and its output to the channel context's control units. Finally it
 * calls noteOn with the stored frequency and amplitude.
 */
package com.belsavo.util;

import androidx.fragment.app.DialogFragment$4;

import com.belsavo.ports.UnitInputPort;
import com.belsavo.unitgen.UnitGenerator;
import com.belsavo.unitgen.UnitVoice;
import com.softsynth.shared.time.ScheduledCommand;
import com.softsynth.shared.time.TimeStamp;

public final class VoiceAllocator$3 implements ScheduledCommand {
    public final VoiceAllocator voiceAllocator;
    public final int tag;
    public final DialogFragment$4 operation;
    public final double frequency;
    public final double amplitude;

    public VoiceAllocator$3(VoiceAllocator voiceAllocator, int tag, DialogFragment$4 operation, double frequency, double amplitude) {
        this.voiceAllocator = voiceAllocator;
        this.tag = tag;
        this.operation = operation;
        this.frequency = frequency;
        this.amplitude = amplitude;
    }

    @Override
    public final void run() {
        VoiceAllocator voiceAllocator = this.voiceAllocator;
        // A tracker already holding this tag is reused, so retriggering the same tag keeps its
        // voice.
        VoiceAllocator$VoiceTracker voiceTracker = voiceAllocator.findVoice(this.tag);
        if (voiceTracker == null) {
            VoiceAllocator$VoiceTracker[] voiceTrackerArr = voiceAllocator.trackers;
            int length = voiceTrackerArr.length;
            VoiceAllocator$VoiceTracker oldestOnVoice= null;
            VoiceAllocator$VoiceTracker oldestOffVoice = null;
            int i = 0;
            // Preference order is the first tracker without a voice, else the released tracker
            // with the smallest when, else the sounding one with the smallest when. Trackers
            // (on,5), (off,7) and (off,3) pick the third.
            while (true) {
                if (i >= length) {
                    if (oldestOffVoice != null) {
                        voiceTracker = oldestOffVoice;
                        break;
                    } else {
                        voiceTracker = oldestOnVoice;
                        break;
                    }
                }
                VoiceAllocator$VoiceTracker candidate = voiceTrackerArr[i];
                if (candidate.voice == null) {
                    voiceTracker = candidate;
                    break;
                }
                boolean on = candidate.on;
                if (oldestOffVoice != null) {
                    if ((!on) && (candidate.when < oldestOffVoice.when)) {
                        oldestOffVoice = candidate;
                    }
                } else if (on) {
                    if (oldestOnVoice == null || candidate.when < oldestOnVoice.when) {
                        oldestOnVoice = candidate;
                    }
                } else {
                    oldestOffVoice = candidate;
                }
                i++;
            }
        }
        // Stamping with the next tick makes this the newest tracker when later notes look for one
        // to steal.
        voiceTracker.tag = this.tag;
        int tick = voiceAllocator.tick;
        voiceAllocator.tick = tick + 1;
        voiceTracker.when = tick;
        voiceTracker.on = true;
        UnitVoice uv = voiceTracker.voice;
        // The channel context is reached through the operation's enclosing reference; it supplies
        // the preset and the control units.
        MultiChannelSynthesizer$ChannelContext channelContext = (MultiChannelSynthesizer$ChannelContext) ((DialogFragment$4)this.operation).this$0;
        uv.usePreset(channelContext.presetIndex);
        UnitGenerator unitVoice = (UnitGenerator)uv;

        // Each port found by name is cleared before connecting, so a stolen voice drops links from
        // its previous note; ports the voice lacks are skipped.
        Object obj = unitVoice.getPortByName("FreqScaler");
        UnitInputPort port = (UnitInputPort)obj;
        if (port != null) {
            port.disconnectAll();
            channelContext.pitchToLinear.output.connect(0, port, 0);
        }
        UnitInputPort timbrePort = (UnitInputPort)unitVoice.getPortByName("Timbre");
        if (timbrePort != null) {
            timbrePort.disconnectAll();
            channelContext.timbreRamp.output.connect(0, timbrePort, 0);
            // The ramp's range is set from the port's own minimum, default and maximum.
            channelContext.timbreRamp.input.setup(timbrePort.minimum, timbrePort.defaultValue, timbrePort.maximum);
        }
        UnitInputPort pressurePort = (UnitInputPort)unitVoice.getPortByName("Pressure");
        if (pressurePort != null) {
            pressurePort.disconnectAll();
            channelContext.pressureRamp.output.connect(0, pressurePort, 0);
            channelContext.pressureRamp.input.setup(pressurePort.minimum, pressurePort.defaultValue, pressurePort.maximum);
        }
        // The voice output is rerouted into the channel's volume multiplier.
        uv.getOutput().disconnectAll();
        uv.getOutput().connect(0, channelContext.volumeMultiplier.inputA, 0);
        UnitVoice voice = voiceTracker.voice;
        TimeStamp tt = voiceAllocator.getSynthesizer().createTimeStamp();
        voice.noteOn(this.frequency, this.amplitude, tt);
    }
}
