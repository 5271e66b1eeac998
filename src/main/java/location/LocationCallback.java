/*
 * SettingsChecker calls exactly one of these per request.
 */
package location;

import android.location.Location;

// Receives a location or an error number (see errorcodes.ErrorCodes).
public interface LocationCallback {
    void onLocationResult(Location location);

    void onError(int error);
}
