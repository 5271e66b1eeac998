/*
 * Holds a fixed reference to one AudioTrack, set once at construction.
 */
package audio;

import android.media.AudioTrack;

public final class TrackHolder {
    public final AudioTrack audioTrack;

    public TrackHolder(AudioTrack audioTrack) {
        this.audioTrack = audioTrack;
    }
}
