/*
 * canceled is volatile, so a cancel on one thread is seen by the thread running the call.
 */
package net.melroro;

import exchange.Exchange;

/** One call on a connection; CallCanceler marks it canceled and tears down what it holds. */
public final class NetworkCall {
    public volatile boolean canceled;
    public Exchange exchange;
    public SocketConnection connection;
}
