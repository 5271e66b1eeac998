/*
 * An abstract base whose only member is the onTimeout hook.
 */
package timeout;

/** A timer whose expiry a subclass handles in onTimeout. */
public abstract class Watchdog {
    public abstract void onTimeout();
}
