/*
 * Takes one value, possibly null; lambdas convert to it because it is a fun interface.
 */
package common

fun interface ValueConsumer {
    fun accept(value: Any?)
}
