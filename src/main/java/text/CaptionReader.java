/*
 * Stores the varargs array of outputs as given, so a call with no arguments gives an empty array.
 */
package text;

import common.ChunkConsumer;

/** Every output gets each cc_data chunk. */
public final class CaptionReader {
    public final ChunkConsumer[] outputs;

    public CaptionReader(ChunkConsumer... outputs) {
        this.outputs = outputs;
    }
}
