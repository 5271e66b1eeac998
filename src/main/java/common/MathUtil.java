/*
 * Time conversions and clamping on longs; for example, 44100 frames at 44100 Hz is 1000000 µs, and
 * constrain(15, 0, 10) is 10.
 */
package common;

public final class MathUtil {
    public static long framesToDurationUs(int sampleRate, long frames) {
        // A zero sample rate throws ArithmeticException.
        return frames * 1000000L / sampleRate;
    }

    /** An unset time stays unset. */
    public static long usToMs(long timeUs) {
        return timeUs == Util.TIME_UNSET ? timeUs : timeUs / 1000;
    }

    public static long constrain(long value, long min, long max) {
        return Math.max(min, Math.min(value, max));
    }
}
