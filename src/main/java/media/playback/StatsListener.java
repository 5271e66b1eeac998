/*
 * A playback listener with one settable field, lastLoadData, which is null until set.
 */
package media.playback;

public class StatsListener implements PlaybackListener {
    public Object lastLoadData;
}
