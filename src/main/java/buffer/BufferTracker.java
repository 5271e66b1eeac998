/*
 * Pairs an output config with its frame size; both are fixed at construction.
 */
package buffer;

import audio.OutputConfig;

/** frameSize is -1 when the output is not PCM. */
public final class BufferTracker {
    public final OutputConfig config;
    public final int frameSize;

    public BufferTracker(OutputConfig config, int frameSize) {
        this.config = config;
        this.frameSize = frameSize;
    }
}
