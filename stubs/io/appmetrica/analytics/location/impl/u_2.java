// Stand-in for the analytics location reader: a provider's last known location (outside code).
package io.appmetrica.analytics.location.impl;

import android.location.LocationManager;

public class u_2 {
    public final String provider;

    public u_2(String provider) {
        this.provider = provider;
    }

    public static Object a(u_2 reader, LocationManager manager) {
        return manager.getLastKnownLocation(reader.provider);
    }
}
