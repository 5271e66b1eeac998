// Stand-in for the analytics step that hands an sg listener to an ig (outside code).
package io.appmetrica.analytics.impl;

public class hg {
    public static void a(ig owner, sg listener) {
        owner.listener = listener;
    }
}
