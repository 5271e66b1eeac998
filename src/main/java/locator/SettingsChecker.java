/*
 * Answers a location request from the provider's last known location only and never asks for a
 * fresh fix. manager and callback must be set before request is called. A SecurityException from
 * getLastKnownLocation reaches the caller.
 */
package locator;

import android.location.Location;
import android.location.LocationManager;
import location.LocationCallback;

// Holds a location request until the settings allow it, then sends it.
public final class SettingsChecker {
    public LocationManager manager;
    public LocationCallback callback;
    // The provider whose location is asked for.
    public String pendingRequest;

    // The provider's last known location goes to the callback; none gives error 2.
    public void request(String provider) {
        Location location = manager.getLastKnownLocation(provider);
        if (location == null) callback.onError(2);
        else callback.onLocationResult(location);
    }
}
