/*
 * Maps a time in microseconds to a sample index.
 */
package extract;

public interface SampleIndexer {
    long getSampleIndex(long timeUs);
}
