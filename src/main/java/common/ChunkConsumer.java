/*
 * Receives a time-stamped chunk; CaptionUtil passes each consumer its own copy of the buffer.
 */
package common;

public interface ChunkConsumer {
    void dispatchChunk(long timeUs, DataBuffer buffer);
}
