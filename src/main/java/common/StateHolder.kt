/*
 * published starts equal to state; it is volatile, so readers on other threads see updates.
 */
package common

/** state changes at once; published follows on the handler wrapper's thread (StateUpdate). */
class StateHolder(var state: Any?, val handlerWrapper: Any) {
  @Volatile var published: Any? = state
}
