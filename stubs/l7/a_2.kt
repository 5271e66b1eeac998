// Stand-in for the WebView plugin's display-listener helper (outside code).
package l7

import android.hardware.display.DisplayManager

object a_2 {
    // The listeners now registered: DisplayManager's global holds delegates wrapping each one.
    @JvmStatic
    fun g0(displayManager: DisplayManager): ArrayList<DisplayManager.DisplayListener> {
        val delegates = field(field(displayManager, "mGlobal")!!, "mDisplayListeners") as List<*>
        return delegates.mapTo(ArrayList()) { field(it!!, "mListener") as DisplayManager.DisplayListener }
    }

    private fun field(o: Any, name: String): Any? =
        o.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(o)
}
