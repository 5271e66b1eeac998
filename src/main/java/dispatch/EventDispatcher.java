/*
 * Pairs the handler that events are posted to with the listener that gets them; AudioEvent calls
 * the listener on that handler's thread, so listener code runs there.
 */
package dispatch;

import android.os.Handler;

import audio.SinkReleased;

/** Without a handler, events are dropped. */
public final class EventDispatcher {
    public final Handler handler;
    public final Listener listener;

    public EventDispatcher(Handler handler, Listener listener) {
        this.handler = handler;
        this.listener = listener;
    }

    public interface Listener {
        void onUnderrun(int bufferSize, long durationMs, long elapsedMs);

        void onSinkReleased(SinkReleased event);
    }
}
