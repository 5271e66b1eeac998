// Stand-in for the analytics listener that ig reports to (outside code).
package io.appmetrica.analytics.impl;

public class sg {
    public Throwable error;
}
