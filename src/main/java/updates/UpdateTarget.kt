/*
 * A fun interface, so any lambda taking an Update can act as a target.
 */
package updates

import updatemodel.Update

fun interface UpdateTarget {
    fun applyUpdate(update: Update)
}
