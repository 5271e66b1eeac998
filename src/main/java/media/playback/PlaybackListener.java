/*
 * A marker interface with no methods; any listener type can implement it.
 */
package media.playback;

public interface PlaybackListener {
}
