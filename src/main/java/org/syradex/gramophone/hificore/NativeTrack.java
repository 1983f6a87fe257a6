/*
 * Holds private methods shaped as audio-track event handlers that take frame counts, buffers,
 * positions, timestamps and device parameters. Every body is empty, and onMoreData returns 0, so
 * no call changes any state.
 */
package org.syradex.gramophone.hificore;

import java.nio.ByteBuffer;

/**
 * Callbacks of a native audio track, invoked from native code.
 */
public final class NativeTrack {
    /**
     * Returns 0 for any frame count and leaves the buffer untouched.
     */
    private long onMoreData(long frames, ByteBuffer buffer) { return  0; }
    private void onStreamEnd() {}
    private void onNewIAudioTrack() {}
    private void onNewTimestamp(int positionMs, long timeNs) {}
    private void onUnderrun() {}
    private void onLoopEnd(int loopCount) {}
    private void onMarker(int markerPosition) {}
    private void onNewPos(int newPos) {}
    private void onBufferEnd() {}
    private void onCanWriteMoreData(long bytesExpected, long estimatedBytesLeft) {}
    private void onAudioDeviceUpdate(int status, int[] params) {}
}
