/*
 * Checks how a timed-out NetworkCall is torn down, plus two small helpers. CallCanceler.onTimeout
 * marks the call canceled, cancels the exchange's codec and closes the connection's socket. A real
 * loopback socket pair gives the codec and the connection something to act on. Further tests cover
 * a call with neither part set, the table for proxy types and how IoRuntimeException keeps its
 * cause.
 */
package net.melroro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import codec.StreamCodec;
import exchange.Exchange;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import org.junit.Test;

public class NetworkTest {
    @Test
    public void timeoutCancelsCodecAndClosesSocketOnce() throws Exception {
        // Port 0 takes any free port. The client connects before accept is called, so accept
        // returns at once from the backlog.
        try (ServerSocket server = new ServerSocket(0, 2, InetAddress.getLoopbackAddress());
             Socket client = new Socket(server.getInetAddress(), server.getLocalPort());
             Socket accepted = server.accept()) {
            StreamCodec codec = new StreamCodec(accepted);
            NetworkCall call = new NetworkCall();
            call.exchange = new Exchange(codec);
            call.connection = new SocketConnection(client);
            CallCanceler canceler = new CallCanceler(call);
            canceler.onTimeout();
            assertTrue(call.canceled);
            assertTrue(codec.canceled);
            assertTrue(client.isClosed());
            // A second timeout finds the call canceled and touches nothing.
            codec.canceled = false;
            canceler.onTimeout();
            assertFalse(codec.canceled);
        }
    }

    @Test
    public void timeoutWithoutExchangeOrConnection() {
        NetworkCall call = new NetworkCall();
        // With no exchange or connection, a timeout still marks the call canceled without
        // throwing.
        new CallCanceler(call).onTimeout();
        assertTrue(call.canceled);
    }

    @Test
    public void proxyTypesAndIoCause() {
        int[] map = ProxyTypeMap.$SwitchMap$java$net$Proxy$Type;
        // Handled types map to 1 and 2; SOCKS has no entry and reads 0.
        assertEquals(1, map[Proxy.Type.DIRECT.ordinal()]);
        assertEquals(2, map[Proxy.Type.HTTP.ordinal()]);
        assertEquals(0, map[Proxy.Type.SOCKS.ordinal()]);
        IOException cause = new IOException("x");
        IoRuntimeException error = new IoRuntimeException(cause);
        assertSame(cause, error.getCause());
        // The same cause is also kept in lastException.
        assertSame(cause, error.lastException);
    }
}
