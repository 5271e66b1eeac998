/*
 * An immutable value that holds the position, buffered, duration and end times in microseconds,
 * plus the format, index and descriptor of the current and the next track. Two states are equal
 * only when all ten fields match. Object fields are compared with Objects.equals, so two nulls
 * match. hashCode hashes the same ten fields, so equal states always get equal hashes and can
 * serve as map keys.
 */
package media.playback;

import java.util.Objects;

import model.TrackFormat;

import source.TrackDescriptor;

public final class PlaybackState {
    public final long bufferedUs;
    public final long durationUs;
    public final long endUs;
    public final long positionUs;
    public final TrackFormat trackFormat;
    public final int trackIndex;
    public final TrackDescriptor trackDescriptor;
    public final TrackFormat nextFormat;
    public final int nextIndex;
    public final TrackDescriptor nextDescriptor;

    public PlaybackState(long positionUs, TrackFormat trackFormat, int trackIndex, TrackDescriptor trackDescriptor, long bufferedUs, TrackFormat nextFormat, int nextIndex, TrackDescriptor nextDescriptor, long durationUs, long endUs) {
        this.positionUs = positionUs;
        this.trackFormat = trackFormat;
        this.trackIndex = trackIndex;
        this.trackDescriptor = trackDescriptor;
        this.bufferedUs = bufferedUs;
        this.nextFormat = nextFormat;
        this.nextIndex = nextIndex;
        this.nextDescriptor = nextDescriptor;
        this.durationUs = durationUs;
        this.endUs = endUs;
    }

    /**
     * Requires exactly the same class before casting, so an object of any other class is never
     * equal.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        PlaybackState that = (PlaybackState) obj;
        if (this.positionUs != that.positionUs || this.trackIndex != that.trackIndex || this.bufferedUs != that.bufferedUs || this.nextIndex != that.nextIndex || this.durationUs != that.durationUs || this.endUs != that.endUs || !Objects.equals(this.trackFormat, that.trackFormat) || !Objects.equals(this.trackDescriptor, that.trackDescriptor) || !Objects.equals(this.nextFormat, that.nextFormat) || !Objects.equals(this.nextDescriptor, that.nextDescriptor)) {
            return false;
        }
        return true;
    }

    /**
     * Boxes every long and int into a new array, so each call allocates.
     */
    public final int hashCode() {
        return Objects.hash(this.positionUs, this.trackFormat, this.trackIndex, this.trackDescriptor, this.bufferedUs, this.nextFormat, this.nextIndex, this.nextDescriptor, this.durationUs, this.endUs);
    }
}
