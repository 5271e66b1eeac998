/*
 * An empty marker passed to onSinkReleased when an AudioEvent reports a release.
 */
package audio;

public final class SinkReleased {
}
