/*
 * Holds back-invocation observers in adding order; the same observer can appear twice.
 */
package activity

import androidx.fragment.app.y_2

// Sends back invocations to its observers.
class BackDispatcher {
    val observers = ArrayList<y_2>()
}
