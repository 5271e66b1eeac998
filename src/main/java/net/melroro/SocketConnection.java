/*
 * Holds the one socket behind a connection, fixed at construction.
 */
package net.melroro;

import java.net.Socket;

/** A connection backed by one socket. */
public final class SocketConnection {
    public final Socket socket;

    public SocketConnection(Socket socket) {
        this.socket = socket;
    }
}
