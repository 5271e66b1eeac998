/*
 * cancel sets a volatile flag that other threads see at once, then closes the socket, so reads or
 * writes blocked on it fail with an exception.
 */
package codec;

import java.net.Socket;

import netutil.IoUtils;

/** Reads and writes one exchange on a socket; cancel stops it by closing that socket. */
public final class StreamCodec {
    public final Socket socket;
    public volatile boolean canceled;

    public StreamCodec(Socket socket) {
        this.socket = socket;
    }

    public void cancel() {
        canceled = true;
        IoUtils.closeQuietly(socket);
    }
}
