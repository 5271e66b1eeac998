/*
 * Maps error numbers to a code and a message; every number other than 2 and 3, such as 5, gives
 * UNKNOWN_ERROR and "Unknown error.".
 */
package errorcodes;

// Error numbers of the location callbacks: 2 no location, 3 settings check failed.
public final class ErrorCodes {
    public static String code(int error) {
        return error == 2 ? "LOCATION_UNAVAILABLE" : error == 3 ? "LOCATION_SETTINGS_FAILED" : "UNKNOWN_ERROR";
    }

    public static String message(int error) {
        return error == 2 ? "No location could be obtained." : error == 3 ? "The location settings could not be checked." : "Unknown error.";
    }
}
