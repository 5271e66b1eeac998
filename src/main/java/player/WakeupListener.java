/*
 * Called with no arguments when a wakeup happens.
 */
package player;

public interface WakeupListener {
    void onWakeup();
}
