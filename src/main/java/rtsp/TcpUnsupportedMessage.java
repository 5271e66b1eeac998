/*
 * An RtspErrorMessage subtype that lets callers tell a refused TCP SETUP apart from other
 * failures.
 */
package rtsp;

/** A SETUP without TCP in its transport was refused (461); TCP may still work. */
public final class TcpUnsupportedMessage extends RtspErrorMessage {
    public TcpUnsupportedMessage(String message) { super(message); }
}
