package app.dispatch;

import androidx.media3.common.C;
import androidx.media3.common.util.ParsableByteArray;

/** Internal state of a MIDI track. */
public final class TrackEventState {
  /**
   * Message length including the status byte, indexed by the high nibble of 0x80–0xEF minus 8.
   */
  public static final int[] CHANNEL_DATA_LENGTHS = {3, 3, 3, 3, 2, 2, 3};
  /**
   * Indexed by the low nibble of a 0xF0–0xFF status.
   */
  public static final int[] SYSTEM_DATA_LENGTHS = {1, 2, 3, 2, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};

  public long deltaTicks;
  public int status;
  public long tempoUs;
  public boolean ready;
  public int deltaLength;
  public int data1;
  public int data2;
  public int messageLength;
  public int eventEnd;

  /**
   * Reads a variable length MIDI file number.
   *
   * @param data The data from which to read a variable length number.
   * @return The read number.
   */
  public static int readVarLen(ParsableByteArray data) {
    // Seven bits per byte, with the high bit meaning more bytes follow. At most 5 bytes are read.
    // 0x81 0x00 gives 128.
    int number = 0;
    int numBytesUsed = 0;
    int currentByte;
    do {
      currentByte = data.readUnsignedByte();
      number = (number << 7) | (currentByte & 0x7F);
      numBytesUsed++;
    } while ((currentByte & 0x80) != 0 && numBytesUsed <= 4);
    return number;
  }

  /** Resets the state so it can start parsing a new event. */
  public void reset() {
    // -1, Integer.MIN_VALUE and C.TIME_UNSET mark fields as unset.
    ready = false;
    deltaLength = -1;
    status = Integer.MIN_VALUE;
    data1 = Integer.MIN_VALUE;
    data2 = Integer.MIN_VALUE;
    deltaTicks = -1L;
    eventEnd = -1;
    messageLength = -1;
    tempoUs = C.TIME_UNSET;
  }
}
