/*
 * Wraps a Dispatcher, which a lambda can implement because it is a fun interface.
 */
package sources

import core.Event

/** dispatcher is the caller's sink for the events. */
class EventSource(val dispatcher: Dispatcher) {
  fun interface Dispatcher {
    fun dispatch(event: Event)
  }
}
