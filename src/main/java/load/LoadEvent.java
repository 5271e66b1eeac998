/*
 * Wraps one piece of load data of any type.
 */
package load;

public final class LoadEvent {
    public final Object data;

    public LoadEvent(Object data) {
        this.data = data;
    }
}
