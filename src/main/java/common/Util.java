package common;

import android.os.Build;

public final class Util {
    // Sent as the RTSP User-Agent.
    public static final String DESCRIPTION = "RtspClient/1.0 (Linux; Android " + Build.VERSION.RELEASE + ")";

    public static long msToUs(long ms) { return ms * 1000; }
}
