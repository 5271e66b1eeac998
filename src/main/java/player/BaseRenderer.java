/*
 * Subclasses inherit one lock object per renderer instance.
 */
package player;

/** lock guards capabilitiesListener, set and read on different threads. */
public class BaseRenderer {
    public final Object lock = new Object();
    public CapabilitiesListener capabilitiesListener;
}
