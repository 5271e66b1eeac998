/*
 * A no-argument callback; Kotlin lambdas convert to it because it is a fun interface.
 */
package common

fun interface AudioReadyCallback {
  fun onReady()
}
