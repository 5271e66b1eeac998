/*
 * Holds the buffer size an output was set up with; it is fixed once made.
 */
package audio;

public final class OutputConfig {
    public final int bufferSize;

    public OutputConfig(int bufferSize) {
        this.bufferSize = bufferSize;
    }
}
