/*
 * An immutable pair of a backend name and a priority, both fixed at construction.
 */
package transport;

// Where stored events go: the backend's name and the priority they are sent with.
public final class EventContext {
    public final String backendName;
    public final int priority;

    public EventContext(String backendName, int priority) {
        this.backendName = backendName;
        this.priority = priority;
    }
}
