/*
 * Lists drop reasons with the number stored for each. forCode scans all values, so forCode(1)
 * gives MESSAGE_TOO_OLD and forCode(2) throws IllegalArgumentException.
 */
package metrics;

// Why events were dropped; code is the number stored in log_event_dropped.reason.
public enum DropReason {
    MESSAGE_TOO_OLD(1);

    public final int code;

    DropReason(int code) {
        this.code = code;
    }

    // An unknown stored number is a corrupt row: fail rather than guess.
    public static DropReason forCode(int code) {
        for (DropReason r : values()) {
            if (r.code == code) {
                return r;
            }
        }
        throw new IllegalArgumentException("Unknown drop reason " + code);
    }
}
