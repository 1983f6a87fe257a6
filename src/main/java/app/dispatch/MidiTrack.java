package app.dispatch;

import android.util.Pair;

import g2.h0_2;

import java.util.ArrayList;

import l1.s0_2;

import o1.u_2;

/** Used to store and read one MIDI track. */
public final class MidiTrack implements Comparable {
  /** Type of the track. */
  public final int trackType;

  public final int resolution;
  public final u_2 data;
  public final TrackEventState event;

  public final u_2 scratch;
  public final ArrayList tempos;
  public final ActionDispatcher dispatcher;

  /**
   * timeUs covers events already written. currentTick already includes the pending event's delta.
   */
  public long timeUs;
  public long currentTick;
  public int runningStatus;

  /**
   * @param resolution as MIDI "ticks per quarter-note".
   * @param data Raw MIDI data that will be parsed.
   */
  public MidiTrack(int trackType, int resolution, u_2 data, ActionDispatcher dispatcher) {
    this.trackType = trackType;
    this.resolution = resolution;
    this.data = data;
    this.dispatcher = dispatcher;
    scratch = new u_2(3);
    TrackEventState state = new TrackEventState();
    state.reset();
    event = state;
    tempos = new ArrayList<>();
    // Integer.MIN_VALUE means no status has been seen yet. A running-status byte in that state
    // throws.
    runningStatus = Integer.MIN_VALUE;
    // Ticks before any tempo event count at 120 BPM.
    tempos.add(Pair.create(0L, 120));
  }

  /**
   * Computes the time in microseconds spanned by {@code startTick} ticks that end at
   * {@code endTick}.
   *
   * @param tempos An array of tick/BPM pairs.
   * @param startTick The number of ticks to convert.
   * @param endTick The tick at which the span ends.
   * @param trackResolution The MIDI PPQN of the track.
   * @return The duration in microseconds.
   */
  public static long computeTimeUs(
      ArrayList tempos, long startTick, long endTick, int trackResolution) {
    // Walks tempo entries newest first and charges each span at its own BPM. One tick lasts
    // 60,000,000 / (bpm·ppqn) µs, so 96 ticks at 120 BPM and 96 PPQN take 500,000 µs.
    long sum = 0;
    for (int i = tempos.size() - 1; i >= 0; i--) {
      Pair pair = (Pair) tempos.get(i);
      long tickCount = Math.min(startTick, endTick - ((Long) pair.first));
      com.bumptech.glide.e_2.g(tickCount >= 0);

      sum += 60000000L * tickCount / ((long) (Integer) pair.second * trackResolution);

      startTick -= tickCount;
      endTick -= tickCount;
    }
    // Ticks older than every entry are charged at the BPM of t5.f_2.C(tempos).
    sum += 60000000L * startTick / ((long) (Integer) ((Pair) t5.f_2
        .C(tempos)).second * trackResolution);

    return sum;
  }

  /**
   * @param skipNoteEvents If set, note-on and note-off events are skipped instead of
   *     being written.
   */
  public void writeEvent(h0_2 output,
      boolean skipNoteEvents) {
    // With no pending event, nothing is written and time does not advance.
    if (!event.ready) {
      return;
    }

    timeUs += computeTimeUs(tempos, event.deltaTicks, currentTick, resolution);

    u_2 packet = data;
    // Skipped note events still advance timeUs and set runningStatus.
    if (skipNoteEvents && (event.status >>> 4 == 8 || event.status >>> 4 == 9)) {
      packet.G(event.eventEnd);
      runningStatus = event.status;
      event.reset();
      return;
    }

    // Data = [delta length] [status] [event specific data]

    int packetOffset = event.eventEnd - event.deltaLength;

    packet.G(event.deltaLength);
    // Channel events are rebuilt as a full message in scratch, so running-status events go out
    // with their status byte. Meta events are written from data as read.
    if (event.status != 255) {
      packet.G(packetOffset);

      packet = scratch;
      packet.F(0);
      byte[] message = packet.a;
      message[0] = (byte) event.status;
      message[1] = (byte) event.data1;
      message[2] = (byte) event.data2;
      packetOffset = event.messageLength;

    } else if (event.tempoUs != -9223372036854775807L) {
      // Example: 500,000 µs per beat gives 120 BPM. Integer division truncates, so 700,000 gives
      // 85. Track type 2 keeps its tempo; other types push it to every track.
      final int bpm = (int) (60000000L / event.tempoUs);
      if (trackType == 2) {
        tempos.add(Pair.create(currentTick, bpm));
      } else {
        for (MidiTrack track : (ArrayList<MidiTrack>) ((TrackList) dispatcher.target).tracks)
          track.tempos.add(Pair.create(currentTick, bpm));

      }
    }

    output.a(packetOffset, packet);
    output.d(timeUs, 1, packetOffset, 0, null);

    // Earlier tempo spans are already folded into timeUs, so only one entry is kept.
    if (tempos.size() > 1) {
      Pair obj = (Pair) t5.f_2.C(tempos);
      tempos.clear();
      tempos.add(obj);
    }
    runningStatus = event.status;
    event.reset();
  }

  public long peekTimeUs() {
    // This sentinel means no pending event.
    if (!event.ready)
      return -9223372036854775807L;
    return timeUs + computeTimeUs(tempos, event.deltaTicks, currentTick, resolution);
  }

  /**
   * Compares the time of the pending event of the receiver against another MidiTrack.
   * Takes into account tempo overrides.
   */
  @Override
  public int compareTo(Object another) {
    // Tracks without a pending event sort last. Ties fall to 1 unless the times are equal.
    final long time = peekTimeUs();
    final long otherTime = ((MidiTrack) another).peekTimeUs();
    if (time == otherTime)
      return 0;
    else
      return (time == -9223372036854775807L
          || (otherTime != -9223372036854775807L && time >= otherTime)) ? 1 : -1;
  }

  /**
   * Ensures the track state points to the next event.
   */
  public void parseNextEvent() throws s0_2 {
    // Don't do anything if the current event hasn't been processed.
    if (event.ready) {
      return;
    }

    // Reset local state.
    final int prevRunningStatus = runningStatus;
    event.reset();

    final u_2 bytes = data;
    int startingOffset = bytes.b;
    // With fewer than 2 bytes left, no event is parsed and ready stays false.
    if (bytes.a() < 2) {
      return;
    }

    event.deltaTicks = TrackEventState.readVarLen(bytes);
    event.deltaLength = bytes.b - startingOffset;

    int status = bytes.u();
    event.messageLength = 1;

    // Of the 0xF0–0xFF statuses, only meta events (0xFF) are accepted here.
    if ((status & 0xF0) == 0xF0) {
      if (status != 255) {
        throw s0_2.b("SysEx track events are not yet supported.");
      }
      status = bytes.u();
      int bodyLength = TrackEventState.readVarLen(bytes);

      event.status = 255;
      // End of track.
      if (status == 47) {
        // Rewinds to the end marker and leaves ready false, so every later call sees it again and
        // peekTimeUs stays unset.
        bytes.F(startingOffset);
        event.reset();
        return;
      }
      // Set tempo.
      if (status == 0x51) {
        // The tempo value uses 3 of the body bytes, and the rest are skipped below.
        event.tempoUs = bytes.w();
        if (event.tempoUs <= 0) {
          throw s0_2.b("Tempo event data "
              + "value must be a non-zero positive value. " + "Parsed value: "
              + event.tempoUs);
        }
        bodyLength -= 3;
      }
      bytes.G(bodyLength);

    } else {
      // Channel and system common events.
      int dataLength = 0;

      // A first byte with the high bit clear is data: it becomes data1, and the previous status is
      // reused.
      final boolean isRunningStatus = (status & 0x80) != 0x80;
      if (isRunningStatus) {
        if (prevRunningStatus == Integer.MIN_VALUE) {
          throw s0_2.a("Running status in the first event.", null);
        }
        event.data1 = status;
        status = prevRunningStatus;
        event.messageLength = 2;
      }

      // dataLength includes the status byte. 0x90 maps to index 1, giving 3, and 0xC0 maps to
      // index 4, giving 2.
      if (status >= 128 && status <= 255) {
        if (status >= 240) {
          dataLength = TrackEventState.SYSTEM_DATA_LENGTHS[status & 0xF];
        } else {
          dataLength = TrackEventState.CHANNEL_DATA_LENGTHS[status >> 4 & 7];
        }
      }

      if (!isRunningStatus && dataLength > event.messageLength) {
        event.data1 = bytes.u();
        event.messageLength++;
      }

      if (dataLength > event.messageLength) {
        event.data2 = bytes.u();
        event.messageLength++;
      }
      event.status = status;
    }
    // eventEnd spans delta, status and data. The position is rewound so writeEvent can skip or
    // copy the raw bytes.
    event.eventEnd = bytes.b - startingOffset;
    bytes.F(startingOffset);
    event.ready = true;
    // Advanced at parse time, so a tempo entry made in writeEvent lands on this event's tick.
    currentTick += event.deltaTicks;
  }
}
