/*
 * Runs on the handler and overwrites only published; state itself is left alone.
 */
package common

/** Publishes newState on the holder's handler thread; kind 1 is the only one. */
class StateUpdate(private val holder: StateHolder, private val newState: Any?, kind: Int) : Runnable {
  override fun run() {
    holder.published = newState
  }
}
