/*
 * Both fields are fixed references, and the listener list starts empty and stays mutable.
 */
package work

// Holds the listeners told when a work item has run; they are read under [lock].
class WorkProcessor {
    val lock = Any()
    val listeners = ArrayList<ExecutionListener>()
}
