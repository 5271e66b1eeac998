/*
 * A single-method fun interface, so a lambda can serve as the release action.
 */
package scope

// Something held for the length of a task; released when the task ends.
fun interface ScopeGuard {
    fun release()
}
