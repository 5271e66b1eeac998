/*
 * Receives a network type number; NetworkTypeResolver sends 10 or 5.
 */
package common

/** Types as TaskRunnable maps them; 10 is 5G non-standalone. */
fun interface ConnectivityCallback {
  fun updateNetworkType(type: Int)
}
