/*
 * A watchdog that cancels a network call on timeout. It marks the call canceled, cancels the
 * exchange's codec if an exchange exists, and quietly closes the connection's socket if one
 * exists.
 */
package net.melroro;

import codec.StreamCodec;

import exchange.Exchange;

import java.net.Socket;

import netutil.IoUtils;

import timeout.Watchdog;

public final class CallCanceler extends Watchdog {
    public final NetworkCall call;

    public CallCanceler(NetworkCall call) {
        this.call = call;
    }

    // Cancels the call when the watchdog fires.
    @Override
    public final void onTimeout() {
        NetworkCall call = this.call;
        // Returns early on a call already canceled, so a second timeout does nothing.
        if (call.canceled) {
            return;
        }
        call.canceled = true;
        Exchange exchange = call.exchange;
        if (exchange != null) {
            ((StreamCodec) exchange.codec).cancel();
        }
        SocketConnection connection = call.connection;
        if (connection != null) {
            Socket socket = connection.socket;
            if (socket != null) {
                IoUtils.closeQuietly(socket);
            }
        }
    }
}
