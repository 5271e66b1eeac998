/*
 * A renderer that keeps a fixed dispatcher for audio events and an optional wakeup listener, null
 * until set; it inherits BaseRenderer's lock.
 */
package audio;

import dispatch.EventDispatcher;
import player.BaseRenderer;
import player.WakeupListener;

public class AudioRenderer extends BaseRenderer {
    public final EventDispatcher eventDispatcher;
    public WakeupListener wakeupListener;

    public AudioRenderer(EventDispatcher eventDispatcher) {
        this.eventDispatcher = eventDispatcher;
    }
}
