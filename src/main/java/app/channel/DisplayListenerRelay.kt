/*
 * Fans each display event out to its listeners in list order, on the thread that delivers the
 * event; if one listener throws, the rest miss that event.
 */
package app.channel

import android.hardware.display.DisplayManager
import android.hardware.display.DisplayManager.DisplayListener

// Stands in for listeners a view registered: each display event goes on to every one of them.
class DisplayListenerRelay(
    private val listeners: List<DisplayListener>, displayManager: DisplayManager, kind: Int
) : DisplayListener {
    override fun onDisplayAdded(displayId: Int) = listeners.forEach { it.onDisplayAdded(displayId) }
    override fun onDisplayRemoved(displayId: Int) = listeners.forEach { it.onDisplayRemoved(displayId) }
    override fun onDisplayChanged(displayId: Int) = listeners.forEach { it.onDisplayChanged(displayId) }
}
