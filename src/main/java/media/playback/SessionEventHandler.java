/*
 * A listener event that routes audio-output notifications by a kind fixed at construction. Kinds 0
 * through 16 do nothing. Kinds 25 through 28 act on a TrackCallback and its AudioOutput and report
 * buffer figures, releases, wake-ups and data requests to the audio renderer. Any other kind, such
 * as 17 to 24, treats the argument as a SinkHolder and reads the renderer's capabilities listener
 * under locks.
 */
package media.playback;

import android.media.metrics.LogSessionId;
import android.os.Handler;
import android.os.SystemClock;

import audio.AudioEvent;
import audio.AudioOutput;
import audio.AudioRenderer;
import audio.OutputConfig;
import audio.SinkHolder;
import audio.SinkReleased;
import audio.TrackCallback;

import buffer.BufferTracker;

import common.ListenerEvent;
import common.MathUtil;
import common.Util;

import dispatch.EventDispatcher;

import player.BaseRenderer;
import player.CapabilitiesListener;
import player.WakeupListener;

import selection.SelectionParams;
import selection.TrackSelector;

import shared.OutputListener;

public final class SessionEventHandler implements ListenerEvent {
    /**
     * Fixed for each instance; the second constructor always uses 12, one of the kinds that do
     * nothing.
     */
    public final int kind;

    public SessionEventHandler(int kind) {
        this.kind = kind;
    }

    /**
     * Returns the platform constant LOG_SESSION_ID_NONE; kind plays no part.
     */
    public static LogSessionId getNoneSessionId() {
        return LogSessionId.LOG_SESSION_ID_NONE;
    }

    @Override
    public void invoke(Object obj) {
        switch (this.kind) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                break;
            case 3:
                break;
            case 4:
                break;
            case 5:
                break;
            case 6:
                break;
            case 7:
                break;
            case 8:
                break;
            case 9:
                break;
            case 10:
                break;
            case 11:
                break;
            case 12:
                break;
            case 13:
                break;
            case 14:
                break;
            case 15:
                break;
            case 16:
                break;
            case 25:
                TrackCallback callback = (TrackCallback) obj;
                AudioOutput output = callback.sink;
                // Does nothing unless this callback is still the output's active one, so a
                // callback that is no longer active triggers no event.
                if (callback.equals(output.activeCallback)) {
                    OutputListener listener = output.listener;
                    if (listener != null) {
                        BufferTracker tracker = output.bufferState;
                        long durationUs = Util.TIME_UNSET;
                        // The duration stays TIME_UNSET when frameSize is -1. Otherwise frames are
                        // bufferSize / frameSize at the track's sample rate. Example: 19,200 bytes
                        // at 4 bytes per frame gives 4,800 frames, which is 100,000 us at 48,000
                        // Hz and so 100 ms.
                        if (tracker.frameSize != -1) {
                            long frames = ((OutputConfig) tracker.config).bufferSize / tracker.frameSize;
                            durationUs = MathUtil.framesToDurationUs(output.track.audioTrack.getSampleRate(), frames);
                        }
                        // Milliseconds since the output last fed data, measured on the
                        // elapsed-realtime clock.
                        long elapsedMs = SystemClock.elapsedRealtime() - output.lastFeedTimeMs;
                        int bufferSize = ((OutputConfig) output.bufferState.config).bufferSize;
                        long durationMs = MathUtil.usToMs(durationUs);
                        EventDispatcher dispatcher = ((AudioRenderer) listener.renderer).eventDispatcher;
                        Handler handler = dispatcher.handler;
                        // Posted so that it runs on the dispatcher's handler thread; without a
                        // handler the event is dropped.
                        if (handler != null) {
                            handler.post(new AudioEvent(dispatcher, bufferSize, durationMs, elapsedMs));
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 26:
                TrackCallback releasedCallback = (TrackCallback) obj;
                releasedCallback.getClass();
                // Kind 26 decrements the static count of pending releases before it checks for a
                // listener, so the count drops even when no listener is attached.
                AudioOutput.pendingReleaseCount.getAndDecrement();
                OutputListener releaseListener = releasedCallback.sink.listener;
                if (releaseListener != null) {
                    SinkReleased releasedEvent = new SinkReleased();
                    EventDispatcher releaseDispatcher = ((AudioRenderer) releaseListener.renderer).eventDispatcher;
                    Handler handler2 = releaseDispatcher.handler;
                    if (handler2 != null) {
                        handler2.post(new AudioEvent(releaseDispatcher, releasedEvent, 3));
                        return;
                    }
                    return;
                }
                return;
            case 27:
                TrackCallback wakeCallback = (TrackCallback) obj;
                AudioOutput wakeOutput = wakeCallback.sink;
                // Forwarded only when the callback is active, a listener exists and wake-ups are
                // enabled on the output.
                if (wakeCallback.equals(wakeOutput.activeCallback) && wakeOutput.listener != null && wakeOutput.wakeupEnabled) {
                    WakeupListener wakeupListener = ((AudioRenderer) wakeOutput.listener.renderer).wakeupListener;
                    if (wakeupListener != null) {
                        wakeupListener.onWakeup();
                        return;
                    }
                    return;
                }
                return;
            case 28:
                TrackCallback requestCallback = (TrackCallback) obj;
                AudioOutput requestOutput = requestCallback.sink;
                if (requestCallback.equals(requestOutput.activeCallback)) {
                    // Only sets the flag; the output's code that reads dataRequested acts on it
                    // later.
                    requestOutput.dataRequested = true;
                    return;
                }
                return;
            default:
                // Takes the renderer's lock and then the selector's lock one after the other and
                // never holds both at once.
                OutputListener holderListener = ((SinkHolder) obj).sink.listener;
                if (holderListener != null) {
                    BaseRenderer renderer = (AudioRenderer) holderListener.renderer;
                    CapabilitiesListener capabilitiesListener;
                    synchronized (renderer.lock) {
                        capabilitiesListener = renderer.capabilitiesListener;
                    }
                    if (capabilitiesListener != null) {
                        TrackSelector selector = (TrackSelector) capabilitiesListener;
                        Object selectorLock = selector.lock;
                        synchronized (selectorLock) {
                            selector.listener.getClass();
                        }
                        return;
                    }
                    return;
                }
                return;
        }
    }

    /**
     * Stores neither argument; the instance acts as kind 12, which does nothing.
     */
    public SessionEventHandler(PlaybackState playbackState, SelectionParams params) {
        this.kind = 12;
    }
}
