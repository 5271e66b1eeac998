/*
 * Wraps the given SettingsStates in a nested Result, so readers reach it as result.states. A null
 * argument is stored as is.
 */
package settings;

// The answer of a location settings check; states is missing when the check could not read them.
public final class SettingsResponse {
    public final Result result;

    public SettingsResponse(SettingsStates states) {
        result = new Result();
        result.states = states;
    }

    public static final class Result {
        public SettingsStates states;
    }
}
