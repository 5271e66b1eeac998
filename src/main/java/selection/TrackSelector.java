/*
 * Capabilities listener exposing a lock object and a mutable listener slot.
 */
package selection;

import player.CapabilitiesListener;

/** listener, run when selections become invalid, is guarded by lock. */
public final class TrackSelector implements CapabilitiesListener {
    public final Object lock = new Object();
    public Runnable listener;
}
