/*
 * Shared constants; DESCRIPTION is built once, when the class loads. msToUs multiplies by 1000, so
 * 5 ms is 5000 µs.
 */
package common;

import android.os.Build;

public final class Util {
    // Sent as the RTSP User-Agent.
    public static final String DESCRIPTION = "RtspClient/1.0 (Linux; Android " + Build.VERSION.RELEASE + ")";

    // A time or position that is not set, such as no pending seek.
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;

    public static long msToUs(long ms) { return ms * 1000; }
}
