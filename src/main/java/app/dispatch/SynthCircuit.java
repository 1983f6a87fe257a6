/*
 * Builds one sample-playback voice from a fixed set of units, plays a note by picking a key region
 * from the current bank's tone tables, and ends it with c(). The constructor copies the sample,
 * creates and registers the units, links them, names several values and applies bank 0 through
 * d(0). a() turns a frequency into a note, finds the region, loads its 17-short envelope record,
 * sets the playback rate and amplitude, and queues sample segments. c() relies on the region and
 * loop bounds that a() stores, and d() clears that region whenever the bank changes.
 */
package app.dispatch;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import s6.l_2;
import s6.n_2;

import t6.m_2;
import t6.o_2;
import t6.q_2;

public final class SynthCircuit extends m_2 implements o_2 {
    /**
     * Equal to 1/12, so multiplying a note distance by it gives octaves, the exponent used for the
     * base-2 cutoff formula in a().
     */
    public static final double MIDI_NOTE_SCALE_FACTOR = 0.08333333333333333;
    public ToneRegion region;
    // No bank until d() first runs, so the constructor's d(0) applies bank 0's presets.
    public int bank = -1;
    /**
     * Set per note by a(): taken from ToneTables for sampled regions, or loopStart -1 and loopEnd
     * 0 when flag bit 2 is set.
     */
    public int loopStart;
    public int loopEnd;

    public final l_2 filterEnvDepth;
    public final t6.b_2 ampVoice, filterVoice;
    public final t6.e_2 filter;
    public final p6.a_2 sampleBuffer;
    public final l_2 frequency, ampLevel, cutoff;
    public final q_2 mixer;
    public final t6.a_2 pitchOsc;
    public final t6.h_2 gate;

    /**
     * Filled by addUnit in call order, which is the order g(), h(), k() and l() forward to the
     * units.
     */
    public final ArrayList units = new ArrayList();
    public final LinkedHashMap namedUnits = new LinkedHashMap();

    /**
     * The sample is copied into a new buffer, so later changes to the caller's array do not reach
     * this voice.
     */
    public SynthCircuit(short[] sample) {
        p6.a_2 buffer = new p6.a_2();
        short[] buf = buffer.k = new short[sample.length];
        buffer.i = sample.length;
        buffer.j = 1;
        System.arraycopy(sample, 0, buf, 0, sample.length);
        sampleBuffer = buffer;
        pitchOsc = new t6.a_2(1);
        mixer = new q_2();
        mixer.f(mixer.f = new s6.h_2());

        mixer.f(mixer.g = new l_2(1, "Amplitude", 1.0));
        l_2 rate = mixer.i = new l_2(1, "Rate", 1.0);
        mixer.f(rate);
        mixer.f(mixer.h = new s6.m_2());
        mixer.o = true;
        mixer.k = 1.0;

        gate = new t6.h_2(2);
        ampVoice = new t6.b_2();
        filterVoice = new t6.b_2();
        filterEnvDepth = filterVoice.n;

        filter = new t6.e_2(0);
        filter.f(filter.h = new l_2("Frequency"));
        filter.h.l(40.0, 400.0, 6000.0);
        filter.f(filter.i = new l_2(1, "Amplitude", 1.0));
        filter.f(filter.v = new l_2("Q"));
        filter.v.l(0.1, 1.0, 10.0);

        l_2 ampLevel = this.ampLevel = pitchOsc.g;
        t6.k_2 frequencyControl = new t6.a_2(1);
        frequency = frequencyControl.f;
        l_2 filterEnvDepth = this.filterEnvDepth;
        t6.k_2 cutoffControl = new t6.a_2(0);
        cutoff = cutoffControl.g;
        LinkedHashMap named = namedUnits;
        l_2 freqScaler = frequencyControl.g;
        l_2 timbre = cutoff;

        t6.k_2 pressureControl = new t6.a_2(1);

        addUnit(frequencyControl);
        addUnit(pitchOsc);
        addUnit(pressureControl);
        addUnit(mixer);
        addUnit(gate);
        addUnit(ampVoice);
        addUnit(filterVoice);
        addUnit(filter);
        addUnit(cutoffControl);

        filterVoice.g.i(0, cutoffControl.f, 0);
        cutoffControl.h.i(0, filter.h, 0);
        frequencyControl.h.i(0, rate, 0);
        pitchOsc.h.i(0, pressureControl.f, 0);
        pressureControl.h.i(0, ampVoice.n, 0);

        e(ampLevel, "Amplitude");
        e(frequency, "Frequency");
        e(timbre, "Cutoff");
        named.put("Timbre".toLowerCase(), timbre);
        e(freqScaler, "FreqScaler");
        e(filterEnvDepth, "FilterEnvDepth");

        filterVoice.m(this, "Filter");
        ampVoice.m(this, "Amp");

        // The frequency range reuses the three range values of the mixer's "Rate" value.
        frequency.l(rate.d, rate.f, rate.e);
        freqScaler.l(0.2, 1.0, 4.0);
        timbre.l(filter.h.d, filter.h.f, filter.h.e);
        filterEnvDepth.l(-4000.0, 2000.0, 4000.0);

        mixer.g.i(0.5);
        s6.j_2 ampInput = ampVoice.f;
        ampInput.l = this;
        ampInput.i = true;
        k(false);

        l_2 pressureDepth = pressureControl.g;
        pressureDepth.l(1.0, 1.0, 4.0);
        named.put("Pressure".toLowerCase(), pressureDepth);

        // Runs after all units are linked and named, so bank 0's defaults land on the finished
        // circuit.
        d(0);
    }

    @Override
    public final void a(double freq, double velo, w6.b_2 syncDelay) {
        // Converts frequency to a fractional note number where v6.a_2.a maps to 69; twice that
        // frequency gives 81, and the note rounds to the nearest integer.
        double pitch = Math.log(freq / v6.a_2.a) * 12 / Math.log(2) + 69;
        int note = (int)(0.5 + pitch);
        ToneRegion region = this.region;
        // The cached region is reused while it still covers the note, so repeated notes in one
        // range skip the table walk.
        if (region == null || region.lowKey > note || region.highKey < note) {
            // Walk the bank's regions until one covers the note or the last region is reached.
            int idx = ToneTables.bankRegionStarts[bank];
            region = ToneTables.region(idx);
            // Flag bit 15 ends the walk, so if no region covers the note the bank's last region is
            // used anyway.
            while ((region.lowKey > note || region.highKey < note) && (region.flags & 1 << 15) == 0)
                region = ToneTables.region(++idx);
        }
        boolean noise = (region.flags & 2) != 0;

        t6.b_2 filterVoice = this.filterVoice;
        t6.b_2 ampVoice = this.ampVoice;

        // Regions with flag bit 2 take no loop bounds from the tables; the gate unit is used for
        // them further down instead of queued sample segments.
        if (noise) {
            loopEnd = 0;
            loopStart = -1;
        } else if (region.sampleIndex < 150) {
            loopStart = ToneTables.loopStarts[region.sampleIndex];
            loopEnd = ToneTables.loopEnds[region.sampleIndex];
        } else {
            this.region = null;
            return;
        }

        {
            // Each region owns a 17-short record in the envelope table, read in order: four amp
            // values, four filter values, then more fields including the cutoff.
            int off = region.tableIndex * 17;
            short[] tbl = ToneTables.envelopes;

            short ampAttack = tbl[off++];
            short ampLevel = tbl[off++];
            short ampSustain = tbl[off++];
            short ampRelease = tbl[off++];
            // The attack value is checked before it becomes a divisor at 422.
            com.bumptech.glide.e_2.c(ampAttack != 0);

            short filterAttack = tbl[off++];
            short filterLevel = tbl[off++];
            short filterSustain = tbl[off++];
            short filterRelease = tbl[off++];
            com.bumptech.glide.e_2.c(filterAttack != 0);

            short ph0 = tbl[off++];
            short ph1 = tbl[off++];
            short ph2 = tbl[off++];
            short ph3 = tbl[off++];
            short ph4 = tbl[off++];

            short cutoff = tbl[off++];
            short ph5 = tbl[off++];
            short ph6 = tbl[off++];
            short ph7 = tbl[off];

            // A larger attack gives a smaller value: attack 1000 gives 4194304 / 22050000, about
            // 0.19, and results below 0.005 are raised to 0.005.
            double value = Math.max(0.005, 4.194304E06 / (ampAttack * 22050));
            ampVoice.i.j(value, syncDelay);
            value = ToneTables.envelopeTime(ampLevel);
            ampVoice.k.j(value, syncDelay);
            // Maps the short onto a fraction of 32768, so a sustain of 16384 gives 0.5.
            value = ampSustain * 1.0 / 32768;
            ampVoice.l.j(value, syncDelay);
            // Release times are floored at 0.02.
            value = Math.max(0.02, ToneTables.envelopeTime(ampRelease));
            ampVoice.m.j(value, syncDelay);

            value = Math.max(0.005, 4.194304E06 / (filterAttack * 22050));
            filterVoice.i.j(value, syncDelay);
            value = ToneTables.envelopeTime(filterLevel);
            filterVoice.k.j(value, syncDelay);
            value = filterSustain * 1.0 / 32768;
            filterVoice.l.j(value, syncDelay);
            value = Math.max(0.02, ToneTables.envelopeTime(filterRelease));
            filterVoice.m.j(value, syncDelay);

            // The cutoff is a note number in hundredths: 6900 gives note 69 and so v6.a_2.a; zero
            // or negative values fall back to 4000.
            value = cutoff > 0 ? v6.a_2.a * Math.pow(2, (cutoff * 0.01 - 69) * MIDI_NOTE_SCALE_FACTOR) : 4000.0;
            this.cutoff.i(value);
        }

        this.region = region;

        // Uses the unrounded pitch plus the region tuning in hundredths of a note: pitch 12 with
        // tuning 0 gives 22050 × 2 = 44100.
        double playbackRate = 22050.0 * Math.pow(2.0, (pitch + region.tuning * 0.01) / 12.0);
        // Velocity is squared: volume 16384 at velocity 0.5 gives 0.5 × 0.25 × 10 = 1.25.
        double amp = region.volume * 1.0 / 32768 * (velo * velo) * 10;
        this.frequency.j(playbackRate, syncDelay);
        ampLevel.j(amp, syncDelay);
        ampVoice.f.m(true, syncDelay);
        filterVoice.f.m(true, syncDelay);
        s6.h_2 mix = mixer.f;
        // Both mixer.h and gate.i are handled on every note before only one of them is linked to
        // pitchOsc.f, chosen by flag bit 2.
        mixer.h.e();
        gate.i.e();
        if ((region.flags & 2) != 0) {
            gate.i.i(0, pitchOsc.f, 0);
        } else {
            mixer.h.i(0, pitchOsc.f, 0);
            s6.h_2 seq = mixer.f;
            seq.d(syncDelay, new s6.c_2(1, seq));
            // With loopStart 1000, startOffset 200 and length 500, samples 1000 to 1199 are queued
            // once, then a 300-sample segment from 1200 with n set to -1.
            if ((region.flags & 1) != 0) {
                final int start = loopStart + region.startOffset;
                final int len = loopStart + region.length - start;
                if (start > loopStart)
                    mix.d(syncDelay, mix.e(sampleBuffer, loopStart, start - loopStart));
                s6.e_2 loopSegment = mix.e(sampleBuffer, start, len);
                loopSegment.n = -1;
                mix.d(syncDelay, loopSegment);
            } else {
                mix.d(syncDelay, mix.e(sampleBuffer, loopStart, loopEnd));
            }
        }
    }

    @Override
    public final s6.m_2 b() {
        return ampVoice.g;
    }

    @Override
    public final void c(w6.b_2 idleDelay) {
        // A null region means no note was started or its sample index was out of range.
        if (region == null) return;
        ampVoice.f.m(false, idleDelay);
        filterVoice.f.m(false, idleDelay);
        ToneRegion region = this.region;
        // With loopStart 1000, length 500 and loopEnd 2000, the tail from 1500 covering 500
        // samples is queued after the loop.
        if ((region.flags & 2) == 0 && (region.flags & 1) != 0 && region.length + 1 < loopEnd) {
            int off = loopStart + region.length;
            mixer.f.d(idleDelay, mixer.f.e(sampleBuffer, off, loopEnd - off));
        }
    }

    @Override
    public final void d(int presetIndex) {
        // Selecting the current bank again keeps all settings and the cached region.
        if (bank == presetIndex) return;
        ampVoice.i.i(0.1);
        ampVoice.k.i(0.9);
        ampVoice.l.i(0.1);
        ampVoice.m.i(0.1);
        filterVoice.i.i(0.01);
        filterVoice.k.i(0.6);
        filterVoice.l.i(0.4);
        filterVoice.m.i(1.0);
        filter.v.i(1.0);
        cutoff.i(5000.0);
        filterEnvDepth.i(500.0);
        // Clearing the region forces the next note to search the new bank's regions.
        region = null;
        bank = presetIndex;
        // Bank 0 keeps the shared amp settings but lowers the cutoff to 300 and raises Q to 3.0.
        if (presetIndex == 0) {
            ampVoice.i.i(0.1);
            ampVoice.k.i(0.9);
            ampVoice.l.i(0.1);
            ampVoice.m.i(0.1);
            cutoff.i(300.0);
            filterEnvDepth.i(500.0);
            filter.v.i(3.0);
        }
    }

    @Override
    public final void g() {
        for (Object obj : units)
            ((m_2) obj).g();
    }

    @Override
    public final void h() {
        for (Object obj : units)
            ((m_2) obj).h();
    }

    /**
     * Names the superclass cannot resolve are looked up in lowercase, so "Timbre" and "Pressure"
     * match in any case.
     */
    @Override
    public final n_2 i(String name) {
        n_2 v = super.i(name);
        return v == null ?
                (n_2) namedUnits.get(name.toLowerCase()) : v;
    }

    @Override
    public final void k(boolean b) {
        super.k(b);
        for (Object obj : units)
            ((m_2) obj).k(b);
    }

    @Override
    public final void l(q6.c_2 context) {
        super.l(context);
        for (Object obj : units)
            ((m_2) obj).l(context);
    }

    /**
     * A unit can belong to one circuit only; the owner is set and the unit takes this circuit's e
     * flag.
     */
    public final void addUnit(m_2 unit) {
        units.add(unit);
        if (unit.c != null)
            throw new RuntimeException("Unit is already in a circuit.");
        unit.c = this;
        unit.k(e);
    }
}
