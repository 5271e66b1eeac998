/*
 * Receives one delivery per call; lambdas convert to it because it is a fun interface.
 */
package receivers

import delivery.Delivery

fun interface CallbackReceiver {
    fun receive(delivery: Delivery)
}
