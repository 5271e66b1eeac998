// Stand-in for the analytics owner of an sg listener (outside code); b reports an error to one.
package io.appmetrica.analytics.impl;

public class ig {
    public sg listener;

    public static void b(sg listener, Throwable error) {
        listener.error = error;
    }
}
