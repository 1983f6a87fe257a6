/*
 * Immutable description of one key range: SynthCircuit matches notes against lowKey and highKey,
 * tests flag bits 1, 2 and 15, indexes loop tables by sampleIndex and 17-short envelope records by
 * tableIndex, and scales tuning by 0.01 and volume by 1/32768.
 */
package app.dispatch;

public final class ToneRegion {
    public final int startOffset;
    public final int length;
    public final int sampleIndex;
    public final int tableIndex;
    public final int flags;
    public final byte lowKey, highKey;
    public final short tuning;
    public final short volume;

    public ToneRegion(int startOffset, int length, int sampleIndex, int tableIndex, int flags, byte lowKey, byte highKey, short tuning, short volume) {
        this.startOffset = startOffset;
        this.length = length;
        this.sampleIndex = sampleIndex;
        this.tableIndex = tableIndex;
        this.flags = flags;
        this.lowKey = lowKey;
        this.highKey = highKey;
        this.tuning = tuning;
        this.volume = volume;
    }
}
