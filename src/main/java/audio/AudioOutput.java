/*
 * Plain mutable state of one audio output, filled in and read by other classes: its current track,
 * listener, buffer state and feed flags, plus one counter shared by every output.
 */
package audio;

import buffer.BufferTracker;
import java.util.concurrent.atomic.AtomicInteger;
import shared.OutputListener;

public final class AudioOutput {
    /** Released tracks not yet reported released, over all outputs. */
    public static final AtomicInteger pendingReleaseCount = new AtomicInteger();

    /** Callbacks of older tracks are ignored. */
    public TrackCallback activeCallback;
    public OutputListener listener;
    public BufferTracker bufferState;
    public TrackHolder track;
    public long lastFeedTimeMs; // elapsedRealtime of the last write
    public boolean wakeupEnabled, dataRequested;
}
