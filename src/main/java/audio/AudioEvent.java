/*
 * Carries one listener callback onto the dispatcher's handler thread. The four-argument
 * constructor leaves kind at 0, so run reports an underrun with its buffer size and times; the
 * three-argument constructor sets released and kind.
 */
package audio;

import dispatch.EventDispatcher;

/** Posted on the dispatcher's handler: an underrun (kind 0) or sink release (kind 3) for its listener. */
public final class AudioEvent implements Runnable {
    private final EventDispatcher dispatcher;
    private int kind, bufferSize;
    private long durationMs, elapsedMs;
    private SinkReleased released;

    public AudioEvent(EventDispatcher dispatcher, int bufferSize, long durationMs, long elapsedMs) {
        this.dispatcher = dispatcher;
        this.bufferSize = bufferSize;
        this.durationMs = durationMs;
        this.elapsedMs = elapsedMs;
    }

    public AudioEvent(EventDispatcher dispatcher, SinkReleased released, int kind) {
        this.dispatcher = dispatcher;
        this.released = released;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Only kind 3 means release; any other kind made by the second constructor reports an
        // underrun with zero size and times.
        if (kind == 3) {
            dispatcher.listener.onSinkReleased(released);
        } else {
            dispatcher.listener.onUnderrun(bufferSize, durationMs, elapsedMs);
        }
    }
}
