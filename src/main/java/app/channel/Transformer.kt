/*
 * Maps one state to another; lambdas fit because it is a fun interface.
 */
package app.channel

fun interface Transformer {
  fun apply(state: Any?): Any?
}
