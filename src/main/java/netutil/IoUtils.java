/*
 * closeQuietly catches every Exception, so a null closeable also fails silently.
 */
package netutil;

import java.io.Closeable;

public final class IoUtils {
    // Closing during a cancel may fail on an already broken stream; that error is of no use.
    public static void closeQuietly(Closeable closeable) {
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
