/*
 * Drives TaskRunnable through its numeric kinds, each pairing a target with a payload, and checks
 * what the target receives. Every callback appends to the shared seen list in call order. Kinds 6
 * and 23 both run a Runnable under a ScopeGuard and release the guard afterwards, even when the
 * Runnable throws. Kind 16 reaches the MethodResult inside nested ResultWrapper layers. That
 * result turns a null success into an OutOfMemoryError, so the last test can check that this error
 * comes back as an out_of_memory error reply.
 */
package app.task

import activity.BackDispatcher
import android.graphics.Typeface
import android.net.Uri
import android.widget.FrameLayout
import androidx.fragment.app.y_2
import com.yandex.mapkit.offline_cache.internal.BackgroundDownloadInitializer
import com.yandex.mapkit.offline_cache.internal.BackgroundDownloadJob
import common.ValueConsumer
import delivery.Delivery
import files.FileSaveCallback
import files.ResultWrapper
import fonts.TypefaceCallback
import io.appmetrica.analytics.impl.*
import io.appmetrica.analytics.plugins.PluginErrorDetails
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import methodcall.MethodResult
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import receivers.CallbackReceiver
import scope.ScopeGuard
import updatemodel.Update
import updates.UpdateTarget

@RunWith(RobolectricTestRunner::class)
class PluginTasksTest {
    /**
     * JUnit makes a new instance for each test, so this log starts empty in every test.
     */
    val seen = mutableListOf<Any?>()
    /**
     * Appends "released" when the guard is released, so the order of running and releasing shows
     * up in seen.
     */
    val guard = ScopeGuard { seen += "released" }
    val result = object : MethodResult {
        override fun success(r: Any?) { seen += r ?: throw OutOfMemoryError() }
        override fun error(code: String, message: String, details: Any?) { seen += code }
    }

    /**
     * Builds and runs one task on the test thread, so each callback is already in seen before the
     * next call.
     */
    fun run(target: Any?, kind: Int, payload: Any?) = TaskRunnable(target, kind, payload).run()

    @Test
    fun callbackKinds() {
        val update = Update(); val delivery = Delivery()
        run(TypefaceCallback { seen += it }, 0, Typeface.DEFAULT)
        run(UpdateTarget { seen += it }, 5, update)
        run(Runnable { seen += "ran" }, 6, guard)
        run(ValueConsumer { seen += it }, 9, "value")
        run(CallbackReceiver { seen += it }, 10, delivery)
        val files = object : FileSaveCallback {
            override fun onSaved(path: String?) { seen += path }
            override fun onError(code: String, message: String?) { seen += "$code: $message" }
        }
        // Kind 14 hands onSaved the Uri's path, not the full URI string.
        run(files, 14, Uri.parse("file:///data/out.png"))
        // Kind 15 reports the exception through onError: the expected entry shows the code is
        // "Error while saving file" and the message is the exception's own.
        run(files, 15, IOException("disk full"))
        run(ResultWrapper(ResultWrapper(result)), 16, "picked")
        // Kind 23 swaps the roles, with the guard as target and the Runnable as payload, yet the
        // order stays run then release.
        run(guard, 23, Runnable { seen += "ran" })
        assertEquals(listOf(Typeface.DEFAULT, update, "ran", "released", "value", delivery, "/data/out.png",
            "Error while saving file: disk full", "picked", "ran", "released"), seen)
        val out = ByteArrayOutputStream()
        // Kind 11 copies the whole input stream into the output stream given as payload.
        run(ByteArrayInputStream(byteArrayOf(1, 2, 3)), 11, out)
        assertArrayEquals(byteArrayOf(1, 2, 3), out.toByteArray())
        // Kind 4 ends the view transition, then throws, as written.
        assertThrows(NullPointerException::class.java) { run(FrameLayout(RuntimeEnvironment.getApplication()), 4, null) }
    }

    @Test
    fun mapDownloadBackAndAnalytics() {
        val job = BackgroundDownloadJob(); val initializer = BackgroundDownloadInitializer()
        val owner = y_2(); val dispatcher = BackDispatcher()
        val db = Db(); val v = V(); val l0 = L0(); val details = PluginErrorDetails()
        val holder = cd_2(); val batch = listOf(cd_2.a_2<String>())
        val analytics = ig(); val listener = sg(); val error = Throwable()
        // Each of these kinds links target and payload, and the assertion below reads back which
        // object ended up holding which.
        run(job, 7, initializer)
        run(owner, 8, dispatcher)
        run(db, 18, v)
        run(l0, 19, details)
        run(holder, 20, batch)
        run(analytics, 21, listener)
        run(listener, 22, error)
        // Kinds 21 and 22 store a single object in a field, where the other kinds add to a list.
        assertEquals(listOf(listOf(job), listOf(owner), listOf(v), listOf(details), batch, listener, error),
            listOf(initializer.jobs, dispatcher.observers, db.reported, l0.errors, holder.items, analytics.listener, listener.error))
    }

    @Test
    fun guardReleasedWhenRunnableThrows() {
        val failing = Runnable { throw IllegalStateException() }
        // In both orders the guard is released even though the Runnable throws, and the exception
        // reaches the caller unchanged.
        assertThrows(IllegalStateException::class.java) { run(failing, 6, guard) }
        assertThrows(IllegalStateException::class.java) { run(guard, 23, failing) }
        assertEquals(listOf("released", "released"), seen)
    }

    @Test
    fun outOfMemoryGivesErrorReply() {
        // A null payload makes the inner success throw OutOfMemoryError, and kind 16 turns that
        // into an error reply with code out_of_memory and nothing else recorded.
        run(ResultWrapper(ResultWrapper(result)), 16, null)
        assertEquals(listOf("out_of_memory"), seen)
    }
}
