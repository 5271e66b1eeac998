/*
 * Creates a PlatformWebView and takes any display listeners it registers on the system
 * DisplayManager off that manager, registering DisplayListenerRelay objects in their place.
 * Listeners are found by snapshotting them with l7.a_2.g0 before and after construction and
 * diffing the two lists.
 */
package app.channel

import android.content.Context
import android.hardware.display.DisplayManager

class DisplayRegistrar(
    val registrar: a1.b_2,
    kind: Int
) {

    fun listenDisplays(): PlatformWebView {
        val displayManager = (registrar.d as Context).getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
        val bound = l7.a_2.g0(displayManager)
        val holder = PlatformWebView(this)

        // Listeners added while creating the view are replaced by relays.
        val added = l7.a_2.g0(displayManager)
        // Only listeners missing from the first snapshot remain; if none were added, nothing is
        // unregistered.
        added.removeAll(bound)
        if (!added.isEmpty()) {
            val size = added.size
            var i = 0
            while (i < size) {
                val listener = added[i]
                i++
                displayManager.unregisterDisplayListener(listener as DisplayManager.DisplayListener)
                displayManager.registerDisplayListener(DisplayListenerRelay(added, displayManager, 0), null)
            }
        }
        return holder
    }
}
