/*
 * Snapshots at construction whether the GPS and network providers are enabled. Because the fields
 * are final, later provider changes do not show here.
 */
package settings;

import android.location.LocationManager;

// Which location providers are usable, read from the location manager.
public final class SettingsStates {
    public final boolean gpsUsable;
    public final boolean networkUsable;

    public SettingsStates(LocationManager manager) {
        gpsUsable = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        networkUsable = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
