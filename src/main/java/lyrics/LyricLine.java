/*
 * Both fields are final, so a line never changes once built.
 */
package lyrics;

/**
 * One timed line of a song's lyrics: the text and the time it starts at.
 */
public final class LyricLine {
    public final long timestamp;
    public final String text;

    public LyricLine(long timestamp, String text) {
        this.timestamp = timestamp;
        this.text = text;
    }
}
