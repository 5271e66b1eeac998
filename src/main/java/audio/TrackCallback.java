/*
 * Pairs a sink with the config of one track; both are fixed at construction.
 */
package audio;

public final class TrackCallback {
    public final AudioOutput sink;
    public final OutputConfig config;

    public TrackCallback(AudioOutput sink, OutputConfig config) {
        this.sink = sink;
        this.config = config;
    }
}
