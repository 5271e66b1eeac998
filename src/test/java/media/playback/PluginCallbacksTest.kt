/*
 * Exercises DispatchAdapter as it wraps plugin callbacks. Completed tasks become replies, location
 * settings become a usable flag and location results reach a LocationCallback. The adapter also
 * builds objects by reflection and turns bitmaps into PNG replies. Location tests drive the shadow
 * LocationManager of Robolectric by setting enabled providers and last known fixes, so results
 * depend only on what the helpers set. Every callback appends to seen, and each test compares that
 * list in order.
 */
package media.playback

import android.graphics.Bitmap
import android.location.Location
import android.location.LocationManager
import app.channel.ResultCallback
import app.channel.ResultCompat
import error.ErrorInfo
import handler.PendingCall
import image.ImageData
import io.appmetrica.analytics.location.impl.u_2
import location.LocationCallback
import locator.SettingsChecker
import methodcall.MethodResult
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import plugin.ReplyCollector
import queue.QueueEntry
import queue.QueueProcessor
import settings.SettingsResponse
import settings.SettingsStates
import tasks.TaskResult

@RunWith(RobolectricTestRunner::class)
class PluginCallbacksTest {
    /**
     * The initializer sets the field to 7, so reading 0 shows that no constructor ran.
     */
    class Made { @JvmField var set = 7 }
    /**
     * Its constructor always throws, so the test can check how constructor failures are wrapped.
     */
    class Thrower { init { throw IllegalStateException("no") } }

    val seen = mutableListOf<Any?>()
    val manager = RuntimeEnvironment.getApplication().getSystemService("location") as LocationManager
    val result = object : MethodResult {
        override fun success(r: Any?) { seen += r }
        override fun error(code: String, message: String, details: Any?) { seen += "$code: $message" }
    }
    val locations = object : LocationCallback {
        override fun onLocationResult(l: Location) { seen += l.latitude }
        override fun onError(error: Int) { seen += error }
    }

    /**
     * Each collector already holds the value v, so a reply shows where the task's result is placed
     * relative to it.
     */
    fun collector(kind: Int) = ReplyCollector(kind, arrayListOf<Any?>("v")) { seen += it }

    fun known(provider: String, latitude: Double) {
        shadowOf(manager).setProviderEnabled(provider, true)
        shadowOf(manager).setLastKnownLocation(provider, Location(provider).apply { this.latitude = latitude })
    }

    /**
     * The returned task carries states read from the manager after both providers are set.
     */
    fun settings(gps: Boolean, network: Boolean): TaskResult {
        shadowOf(manager).setProviderEnabled("gps", gps)
        shadowOf(manager).setProviderEnabled("network", network)
        return TaskResult(SettingsResponse(SettingsStates(manager)), null)
    }

    @Test
    fun onCompleteSendsResultAheadOfValues() {
        // Kind 5 ignores the task's result and sends null, while kind 6 sends it; both put it
        // ahead of the held values. A failed task instead gives the exception's simple class name,
        // its message and null.
        DispatchAdapter(collector(0), 5).onComplete(TaskResult("ignored", null))
        DispatchAdapter(collector(4), 6).onComplete(TaskResult(listOf("a"), null))
        DispatchAdapter(collector(3), 6).onComplete(TaskResult(null, IllegalStateException("down")))
        assertEquals(listOf(listOf(null, "v"), listOf(listOf("a"), "v"), listOf("IllegalStateException", "down", null)), seen)
    }

    @Test
    fun settingsUsableWhenGpsOrNetwork() {
        // Kind 0 on a PendingCall reads location settings: the flag is true when either gps or
        // network is enabled.
        val adapter = DispatchAdapter(PendingCall(result), 0)
        adapter.onComplete(settings(false, true))
        adapter.onComplete(settings(true, false))
        adapter.onComplete(settings(false, false))
        assertEquals(listOf(true, true, false), seen)
    }

    @Test
    fun failedTaskAndNullResponseGiveError3() {
        val adapter = DispatchAdapter(PendingCall(result), 0)
        // A failed task and a task with a null response give the same error code and message.
        adapter.onComplete(TaskResult(null, Exception()))
        adapter.onComplete(TaskResult(null, null))
        val error = "LOCATION_SETTINGS_FAILED: The location settings could not be checked."
        assertEquals(listOf(error, error), seen)
    }

    @Test
    fun failureSuccessAndResentRequest() {
        // The checker holds a pending request for gps, which its kind 20 success handler sends
        // again.
        val checker = SettingsChecker().apply { manager = this@PluginCallbacksTest.manager; callback = locations; pendingRequest = "gps" }
        known("gps", 52.5)
        // Kind 1 turns a failure into error 2 and a success into the fix's latitude, which is 0.0
        // for a fresh Location.
        DispatchAdapter(locations, 1).onFailure(Exception())
        DispatchAdapter(locations, 1).onSuccess(Location("fused"))
        // The null argument is not used; re-requesting gps yields the known fix at 52.5.
        DispatchAdapter(checker, 20).onSuccess(null)
        assertEquals(listOf(2, 0.0, 52.5), seen)
    }

    @Test
    fun constructAndAllocate() {
        // Kind 2 invokes a Constructor with no arguments, while kind 0 allocates an instance of a
        // Class.
        assertEquals(7, (DispatchAdapter(Made::class.java.getConstructor(), 2).construct() as Made).set)
        // Allocation runs no constructor, so the field keeps its default.
        assertEquals(0, (DispatchAdapter(Made::class.java, 0).construct() as Made).set)
    }

    @Test
    fun constructorErrorsSurface() {
        // The RuntimeException names the constructor and keeps the constructor's own exception as
        // its cause.
        val e = assertThrows(RuntimeException::class.java) { DispatchAdapter(Thrower::class.java.getConstructor(), 2).construct() }
        assertEquals("Failed to invoke constructor 'media.playback.PluginCallbacksTest\$Thrower()' with no args", e.message)
        assertEquals("no", e.cause!!.message)
    }

    @Test
    fun snapshotGivesPngBytesOrFailure() {
        val callback = ResultCallback({ o: Any? -> seen.add(o) }, 0)
        val bitmap = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888)
        // A bitmap becomes PNG bytes inside ImageData and is recycled afterwards; a null bitmap
        // becomes a snapshot failure.
        DispatchAdapter(callback, 0).onSnapshot(bitmap)
        DispatchAdapter(callback, 0).onSnapshot(null)
        val png = ((seen[0] as ResultCompat).value as ImageData).bytes
        // PNG data begins with byte 0x89 followed by PNG. ISO-8859-1 maps each byte to one char,
        // so this check is exact.
        assertEquals("\u0089PNG", String(png, 0, 4, Charsets.ISO_8859_1))
        assertTrue(bitmap.isRecycled)
        val error = (seen[1] as ResultCompat).exception as ErrorInfo
        assertEquals("Snapshot failure: Unable to take snapshot", "${error.code}: ${error.errorMessage}")
    }

    @Test
    fun acceptAndApply() {
        val entry = QueueEntry()
        // Kind 0 with a QueueProcessor passes the entry straight to it.
        DispatchAdapter(QueueProcessor { seen += it }, 0).accept(entry)
        known("network", 1.5)
        // The Location returned is the network fix that known set up just above.
        val got = DispatchAdapter(u_2("network"), 0).apply(manager) as Location
        assertEquals(listOf(entry, 1.5), listOf(seen[0], got.latitude))
    }
}
