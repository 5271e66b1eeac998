/*
 * Holds a fixed reference to one AudioOutput, set at construction.
 */
package audio;

public final class SinkHolder {
    public final AudioOutput sink;

    public SinkHolder(AudioOutput sink) {
        this.sink = sink;
    }
}
