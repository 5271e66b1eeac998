/*
 * Told a WorkId's run and whether it needs rescheduling; as a fun interface it can be implemented
 * by a lambda.
 */
package work

import workmodel.WorkId

fun interface ExecutionListener {
    fun onExecuted(id: WorkId, needsReschedule: Boolean)
}
