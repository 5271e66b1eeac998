/*
 * Runs one event against a listener given as a plain Object.
 */
package common;

public interface ListenerEvent {
    void invoke(Object listener);
}
