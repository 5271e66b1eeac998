/*
 * Registers an owner with a dispatcher; adding the same owner twice lists it twice.
 */
package activity

import androidx.fragment.app.y_2

object BackHandlingActivity {
    // The owner observes the dispatcher, so back invocations reach it.
    fun addObserverForBackInvoker(owner: y_2, dispatcher: BackDispatcher) {
        dispatcher.observers.add(owner)
    }
}
