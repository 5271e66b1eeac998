/*
 * Checks the audio output path. TrackCallback events are handed to SessionEventHandler by kind and
 * reach this test through AudioRenderer's EventDispatcher, since the test implements its listener.
 * The output helper builds the AudioOutput that most tests rely on: a 17640-byte buffer, a last
 * feed 250 ms ago and, optionally, a main-looper Handler. That handler posts events, so they
 * arrive only after idle(). Further tests cover PlaybackState equality and small DispatchAdapter
 * cases for providers, sample indexing and caption routing.
 */
package media.playback;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.*;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import audio.*;
import buffer.BufferTracker;
import common.ChunkConsumer;
import common.DataBuffer;
import dispatch.EventDispatcher;
import extract.StreamInfo;
import java.util.*;
import load.LoadEvent;
import model.TrackFormat;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import selection.TrackSelector;
import shared.DependencyContainer;
import shared.OutputListener;
import text.CaptionReader;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest implements EventDispatcher.Listener {
    private final List<String> events = new ArrayList<>();

    /**
     * Records buffer size, buffer duration and time since the last feed as one string, so a whole
     * event compares in one assertion.
     */
    public void onUnderrun(int bufferSize, long durationMs, long elapsedMs) {
        events.add(bufferSize + " " + durationMs + " " + elapsedMs);
    }

    public void onSinkReleased(SinkReleased event) {
        events.add("released");
    }

    // 44.1 kHz 16-bit stereo, 17640-byte buffer, last fed 250 ms ago.
    private AudioOutput output(boolean withHandler, int frameSize) {
        AudioOutput out = new AudioOutput();
        // Without a handler the dispatcher has nowhere to post, and the tests show such events
        // never reach the listener.
        Handler handler = withHandler ? new Handler(Looper.getMainLooper()) : null;
        out.listener = new OutputListener(new AudioRenderer(new EventDispatcher(handler, this)));
        OutputConfig config = new OutputConfig(17640);
        // frameSize divides the buffer's byte count into frames; -1 leaves it unset.
        out.bufferState = new BufferTracker(config, frameSize);
        out.track = new TrackHolder(new AudioTrack(3, 44100, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT, 17640, 1));
        // These 250 ms are the elapsed value later reported with an underrun.
        out.lastFeedTimeMs = SystemClock.elapsedRealtime() - 250;
        // Only this instance counts as active; any other TrackCallback on the same output is
        // treated as stale.
        out.activeCallback = new TrackCallback(out, config);
        return out;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void trackCallbacksOfActiveTrack() {
        AudioOutput out = output(true, 4);
        TrackCallback callback = out.activeCallback;
        // As the expected events show, kind 25 reports an underrun and kind 26 a release of the
        // sink.
        new SessionEventHandler(25).invoke(callback);
        // Raises the shared pending-release count first, so kind 26's decrement can be observed.
        int pending = AudioOutput.pendingReleaseCount.incrementAndGet();
        new SessionEventHandler(26).invoke(callback);
        assertTrue(events.isEmpty()); // posted, not run yet
        idle();
        // 17640 bytes / 4 = 4410 frames = 100 ms
        assertEquals(List.of("17640 100 250", "released"), events);
        assertEquals(pending - 1, AudioOutput.pendingReleaseCount.get());

        // Kind 27 wakes the listener only while wakeupEnabled is set, so the first call below logs
        // nothing.
        out.listener.renderer.wakeupListener = () -> events.add("wakeup");
        new SessionEventHandler(27).invoke(callback);
        out.wakeupEnabled = true;
        new SessionEventHandler(27).invoke(callback);
        // Kind 28 sets dataRequested and logs nothing.
        new SessionEventHandler(28).invoke(callback);
        assertEquals(List.of("17640 100 250", "released", "wakeup"), events);
        assertTrue(out.dataRequested);

        TrackSelector selector = new TrackSelector(); // other kind: reaches the selector's listener
        out.listener.renderer.capabilitiesListener = selector;
        // Kind 40 forwards to the capabilities listener's own listener; with that unset it throws
        // NullPointerException.
        assertThrows(NullPointerException.class, () -> new SessionEventHandler(40).invoke(new SinkHolder(out)));
        selector.listener = () -> { };
        new SessionEventHandler(40).invoke(new SinkHolder(out));
    }

    @Test
    public void inactiveCallbackNoHandlerUnsetFrameSize() {
        AudioOutput out = output(true, 4);
        out.wakeupEnabled = true;
        out.listener.renderer.wakeupListener = () -> events.add("wakeup");
        // A callback that is not the active one: none of its kinds reach the listener or set
        // dataRequested, even with wakeup enabled.
        TrackCallback stale = new TrackCallback(out, new OutputConfig(17640));
        for (int kind : new int[] {25, 27, 28}) {
            new SessionEventHandler(kind).invoke(stale);
        }
        AudioOutput unhandled = output(false, 4);
        int pending = AudioOutput.pendingReleaseCount.get();
        // The output without a handler still lowers the release count below, though its events
        // never appear.
        new SessionEventHandler(25).invoke(unhandled.activeCallback);
        new SessionEventHandler(26).invoke(unhandled.activeCallback);
        assertEquals(pending - 1, AudioOutput.pendingReleaseCount.get());
        // With frame size -1 the duration cannot be computed and is reported as
        // -9223372036854775807, which is Long.MIN_VALUE + 1.
        new SessionEventHandler(25).invoke(output(true, -1).activeCallback);
        idle();
        assertEquals(List.of("17640 -9223372036854775807 250"), events);
        assertFalse(out.dataRequested);
    }

    @Test
    public void equalStatesHashAlike() {
        TrackFormat format = new TrackFormat();
        // The states mix a negative value, nulls and a shared format; equals and hashCode must
        // agree on all of them.
        PlaybackState a = new PlaybackState(-5, format, 1, null, 10, null, 2, null, 30, 40);
        PlaybackState b = new PlaybackState(-5, format, 1, null, 10, null, 2, null, 30, 40);
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        // Only the format instance differs, so the format takes part in equality.
        assertNotEquals(a, new PlaybackState(-5, new TrackFormat(), 1, null, 10, null, 2, null, 30, 40));
    }

    @Test
    public void providersAndLoadEvent() {
        Object value = new Object();
        // The provider returns its stored value and ignores the container it is given.
        assertSame(value, new ConstantProvider(null, value, 5L).getValue(new DependencyContainer()));
        StatsListener stats = new StatsListener();
        // For this call only the load event matters, and its data string is copied into the stats
        // listener.
        new DispatchAdapter(null, null, new LoadEvent("load data"), null, false).invoke(stats);
        assertEquals("load data", stats.lastLoadData);
        new ConsumerStub(28).invoke("x");
        // Kind 29 casts its argument to a type a String does not have.
        assertThrows(ClassCastException.class, () -> new ConsumerStub(29).invoke("x"));
        assertThrows(NullPointerException.class, () -> new DispatchAdapter(null, 3).invoke(null));
    }

    @Test
    public void sampleIndexHeldInRange() {
        // 44100 samples per second and 441000 samples in all, so an index is microseconds × 44100
        // / 1000000, held between 0 and 440999.
        DispatchAdapter indexer = new DispatchAdapter(new StreamInfo(44100, 441000), 0);
        // 500000 us is half a second, which gives 22050; negative times clamp to 0, and times past
        // the end clamp to the last index.
        assertEquals(22050, indexer.getSampleIndex(500000));
        assertEquals(0, indexer.getSampleIndex(-1000));
        assertEquals(440999, indexer.getSampleIndex(60000000));
    }

    @Test
    public void captionsToEveryOutput() {
        List<String> got = new ArrayList<>();
        ChunkConsumer output = (t, b) -> got.add(t + Arrays.toString(b.data));
        CaptionReader reader = new CaptionReader(output, output);
        byte[] sei = {5, 2, 0x11, 0x22, // other SEI, skipped
                4, 17, (byte) 0xB5, 0, 0x31, 'G', 'A', '9', '4', 3, // ATSC captions
                0x42, -1, (byte) 0xFC, (byte) 0x94, 0x20, (byte) 0xFC, (byte) 0x94, 0x2C, -1, (byte) 0x80};
        // Kind 12 reads captions wrapped in SEI and kind 3 reads raw caption data. The reader
        // writes each result to both of its outputs, so every string appears twice, holding only
        // the caption triples.
        new DispatchAdapter(reader, 12).dispatchChunk(1000, new DataBuffer(sei));
        byte[] ccData = {0x41, -1, (byte) 0xFC, 0x14, 0x2C, -1};
        new DispatchAdapter(reader, 3).dispatchChunk(2000, new DataBuffer(ccData));
        String sei1 = "1000[-4, -108, 32, -4, -108, 44]", cc2 = "2000[-4, 20, 44]";
        assertEquals(List.of(sei1, sei1, cc2, cc2), got);
    }
}
