/*
 * IOException carrying an RTSP failure message or cause. The file form builds "file -> other:
 * reason" and drops the arrow part or the reason part when that argument is null.
 */
package rtsp;

import java.io.File;
import java.io.IOException;

/** An RTSP session failure, or a file operation failure naming its files. */
public class RtspErrorMessage extends IOException {
    public RtspErrorMessage(String message) { super(message); }

    public RtspErrorMessage(Throwable cause) { super(cause); }

    public RtspErrorMessage(File file, File other, String reason) {
        super(file + (other != null ? " -> " + other : "") + (reason != null ? ": " + reason : ""));
    }
}
