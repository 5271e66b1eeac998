/*
 * Reports a network type once. resolve registers a callback on the main executor, and the first
 * display info maps to 10 or 5. The callback then unregisters itself, which is why it keeps the
 * manager.
 */
package common

import android.content.Context
import android.telephony.TelephonyCallback
import android.telephony.TelephonyDisplayInfo
import android.telephony.TelephonyManager

/** API 31+: only the display info tells 5G non-standalone (10) from 4G (5). */
class NetworkTypeResolver private constructor(
  private val observer: ConnectivityCallback, private val manager: TelephonyManager
) : TelephonyCallback(), TelephonyCallback.DisplayInfoListener {
  override fun onDisplayInfoChanged(info: TelephonyDisplayInfo) {
    val type = info.overrideNetworkType
    // Both NSA and NR advanced count as 10; every other override type, including none, gives 5.
    val nsa = type == TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA || type == TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_ADVANCED
    observer.updateNetworkType(if (nsa) 10 else 5)
    manager.unregisterTelephonyCallback(this) // the first info is enough
  }

  companion object {
    fun resolve(context: Context, observer: ConnectivityCallback) {
      try {
        // A null service fails this cast with a RuntimeException, which lands in the catch and
        // gives type 5.
        val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        manager.registerTelephonyCallback(context.mainExecutor, NetworkTypeResolver(observer, manager))
      } catch (e: RuntimeException) {
        observer.updateNetworkType(5) // no telephony or no permission
      }
    }
  }
}
