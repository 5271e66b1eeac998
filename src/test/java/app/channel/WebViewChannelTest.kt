/*
 * Robolectric tests for ChannelHandler, TaskAction, TaskRunnable and ResultCallback, each
 * dispatching on a kind number, run over a fake messenger and codec. The codec encodes an object
 * as a 4-byte index into objs, so messages travel by reference. The messenger records each decoded
 * (channel, message) pair and answers at once with answer, encoded the same way. The tests cover
 * WebView client flags, URL host parsing, reply handling, display-listener relaying, JS prompts,
 * channel errors and callback kinds.
 */
package app.channel

import android.content.Context
import android.content.ContextWrapper
import android.hardware.display.DisplayManager
import android.os.Handler
import android.os.Looper
import android.view.View
import android.webkit.JsPromptResult
import android.webkit.WebView
import android.webkit.WebViewClient
import api.ApiChannelRef
import app.task.TaskRunnable
import com.google.firebase.installations.FirebaseInstallationsRegistrar
import java.nio.ByteBuffer
import java.util.concurrent.CountDownLatch
import messages.MessageChannel
import messaging.BinaryMessenger
import messaging.MessageCodec
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class WebViewChannelTest {
    private val app = RuntimeEnvironment.getApplication()

    // Codec whose bytes index the objects it encoded; the messenger records each decoded message.
    private val codec = object : MessageCodec {
        val objs = mutableListOf<Any?>()
        // Stores the message and writes its index at absolute position 0, leaving the buffer's
        // position at 0. The first object encoded gets index 0.
        override fun encodeMessage(message: Any?) = ByteBuffer.allocate(4).putInt(0, objs.size).also { objs.add(message) }
        // A null buffer decodes to null. Otherwise the index selects the stored object.
        override fun decodeMessage(message: ByteBuffer?) = message?.let { objs[it.getInt(0)] }
    }
    private val sent = mutableListOf<Pair<String, Any?>>()
    /**
     * listOf(null) is the shape of a success reply, while null makes the messenger reply with no
     * bytes.
     */
    private var answer: Any? = listOf(null)
    private val messenger = object : BinaryMessenger {
        override fun send(channel: String, message: ByteBuffer?, reply: (ByteBuffer?) -> Unit) {
            sent.add(channel to codec.decodeMessage(message))
            // The reply runs before send returns, so every callback chain in these tests finishes
            // synchronously.
            reply(answer?.let { codec.encodeMessage(it) })
        }
    }
    private val instances = InstanceManager()
    private val api = ProxyApi(ApiChannelRef(messenger, instances, codec))

    /**
     * Relies on c answering synchronously. If it does not, out stays null and the cast fails.
     */
    private fun call(kind: Int, args: List<Any?>): List<*> {
        var out: Any? = null
        // c receives the arguments and a reply callback whose j stores the reply in out.
        ChannelHandler(kind).c(args, object : i8.e_2 { override fun j(result: Any?) { out = result } })
        return out as List<*>
    }

    private fun lastLog(tag: String) = ShadowLog.getLogsForTag(tag).last()

    @Test fun flagSetOnUrlLoadingClient() {
        val client = UrlLoadingWebViewClient()
        // Kind 7 with a UrlLoadingWebViewClient replies with [null] and makes
        // shouldOverrideUrlLoading return true.
        assertEquals(listOf(null), call(7, listOf(client, true)))
        assertTrue(client.shouldOverrideUrlLoading(WebView(app), "https://a.test/"))
    }

    @Test fun otherClientRepliesError() {
        // With any other client, kind 7 replies with three parts: the exception's class name, its
        // message, and a cause plus stack trace text.
        val r = call(7, listOf(WebViewClient(), true))
        assertEquals("IllegalStateException", r[0])
        assertTrue((r[1] as String).contains("returnValueForShouldOverrideUrlLoading"))
        assertTrue((r[2] as String).startsWith("Cause: null, Stacktrace: java.lang.IllegalStateException"))
    }

    @Test fun textReplyAndChannelErrorReply() {
        // Kind 0 replies with the URL's host. A string with no host yields the code invalid-url, a
        // message, and the input as details.
        assertEquals(listOf("example.org"), call(0, listOf("https://example.org/x")))
        assertEquals(listOf("invalid-url", "No host in 'x'.", "x"), call(0, listOf("x")))
    }

    @Test fun repliesOfEveryClientChannelHandled() {
        // Feeds success-shaped, error-shaped and non-list replies to kinds 0 through 6. The test
        // passes as long as none of them throws.
        for (kind in 0..6) for (m in listOf(listOf(null), listOf("c", "m", null), "no list")) ChannelHandler(kind).j(m)
    }

    @Test fun id3FramePredicate() {
        val h = ChannelHandler(0)
        // a takes a version and then four codes. It is true for version 3 with 67,79,77,77 or
        // 77,76,76,84, and for version 2 with the same first three codes followed by 0. The mixed
        // and other combinations are false.
        assertTrue(h.a(3, 67, 79, 77, 77) && h.a(2, 67, 79, 77, 0) && h.a(3, 77, 76, 76, 84) && h.a(2, 77, 76, 76, 0))
        assertFalse(h.a(3, 67, 79, 77, 0) || h.a(3, 77, 76, 76, 0) || h.a(3, 84, 73, 84, 50))
    }

    @Test fun applyAcceptFocusInsets() {
        val src = arrayListOf(1, 2)
        // Kind 11 returns a copy, so adding to src afterwards leaves the result at [1, 2].
        val copy = ChannelHandler(11).apply(f2.i_2(src)) as List<*>
        src.add(3)
        assertEquals(listOf(1, 2), copy)
        // Kind 20 yields the text o_2, and kind 21 turns the nested wrapped strings into plain
        // ones. Kinds 27 and 28 return a_2's first and second constructor argument.
        assertEquals("o_2", ChannelHandler(20).apply(m2.o_2()))
        assertEquals(listOf("a", "b"), ChannelHandler(21).apply(e2.i0_2(e2.k1_2(listOf(g1.a1_2("a"), g1.a1_2("b"))))))
        assertEquals("b", ChannelHandler(27).apply(j3.a_2("b", "c")))
        assertEquals("c", ChannelHandler(28).apply(j3.a_2("b", "c")))
        val v = g3.v_2()
        // Kind 5 returns its argument unchanged.
        assertSame(v, ChannelHandler(5).apply(v))
        ChannelHandler(0).accept(e2.k1_2(listOf<Any>()))
        // With kind 0, accept takes an empty list but throws NullPointerException on a null one.
        assertThrows(NullPointerException::class.java) { ChannelHandler(0).accept(e2.k1_2(null)) }
        val view = View(app).apply { isFocusable = true; isFocusableInTouchMode = true }
        // b stays false until the focusable view actually holds focus.
        assertFalse(ChannelHandler(0).b(view))
        view.requestFocus()
        assertTrue(ChannelHandler(0).b(view))
        val insets = j0.r1_2()
        // d returns the same insets object it was given.
        assertSame(insets, ChannelHandler(0).d(view, insets))
    }

    @Test fun installationsFromContainer() {
        // The container answers a only for Context, so f must ask for Context to build the
        // Installations whose context is checked.
        val container = object : k9.s_2 { override fun a(type: Class<*>) = if (type == Context::class.java) app else null }
        assertSame(app, (ChannelHandler(0).f(container) as FirebaseInstallationsRegistrar.Installations).context)
    }

    @Test fun listenersAddedByViewReplacedByRelay() {
        val dm = app.getSystemService(DisplayManager::class.java)!!
        val old = Listener()
        val byView = Listener()
        dm.registerDisplayListener(old, null)
        // The view's construction reads resources; a listener registered then stands for one the view adds.
        var hook: (() -> Unit)? = { dm.registerDisplayListener(byView, null) }
        val ctx = object : ContextWrapper(app) {
            // hook fires on the first getResources call and then clears itself, so later reads
            // register nothing more.
            override fun getResources() = super.getResources().also { hook?.invoke(); hook = null }
        }
        // listenDisplays builds its view on ctx, and the listener registered during that build is
        // the one expected to be relayed.
        val view = DisplayRegistrar(a1.b_2(ctx), 0).listenDisplays()
        assertSame(ctx, view.context)
        // g0 returns the manager's listeners. The earlier listener keeps the first slot, and the
        // second slot now holds a relay instead of byView.
        val now = l7.a_2.g0(dm)
        assertEquals(2, now.size)
        assertSame(old, now[0])
        // Calling the relay reaches byView with 4 while old hears nothing, so only the listener
        // added during construction was wrapped.
        now[1].onDisplayChanged(4)
        assertEquals(listOf(4), byView.changed)
        assertEquals(listOf<Int>(), old.changed)
    }

    @Test fun promptConfirmCancelAndLoggedFailure() {
        val chrome = ChromeClient(api)
        val prompt = JsPromptResult {}
        // Kind 0 with a successful text confirms the prompt with that text and returns null.
        assertNull(TaskAction(chrome, 0, prompt).invoke(ResultCompat(Result.success("hi"))))
        assertTrue(prompt.result)
        assertEquals("hi", prompt.stringResult)
        val cancelled = JsPromptResult {}
        // A successful null cancels the prompt.
        TaskAction(chrome, 0, cancelled).invoke(ResultCompat(Result.success(null)))
        assertFalse(cancelled.result)
        val boom = RuntimeException("boom")
        // A failure is logged under ProxyRegistrar with the very same throwable.
        TaskAction(chrome, 0, JsPromptResult {}).invoke(ResultCompat(Result.failure(boom)))
        assertSame(boom, lastLog("ProxyRegistrar").throwable)
    }

    @Test fun postMessageSentOnChannel() {
        val wrapper = JavaScriptChannelWrapper(api)
        instances.addInstance(wrapper)
        // Kind 3 sends the wrapper itself and the text on the postMessage channel, with the
        // wrapper passed by index through the codec.
        TaskRunnable(wrapper, 3, "hello").run()
        assertEquals(listOf("dev.flutter.pigeon.webview_flutter_android.JavaScriptChannel.postMessage" to listOf(wrapper, "hello")), sent)
    }

    @Test fun missingInstanceSendsNothing() {
        // A wrapper never added to the instance manager causes no message at all.
        TaskRunnable(JavaScriptChannelWrapper(api), 3, "hello").run()
        assertTrue(sent.isEmpty())
    }

    // The reply reaches a ResultCallback of kind 0, which hands it on as a ResultCompat.
    private fun replyTo(answer: Any?): ResultCompat {
        this.answer = answer
        var got: Any? = null
        // The messenger answers inside send, so got is already set when the cast below runs.
        MessageChannel(messenger, "c", codec, null).send("m", callbacks.ReplyAdapter(ResultCallback({ o: Any? -> got = o }, 0), 7))
        return got as ResultCompat
    }

    @Test fun replySuccessAndChannelErrorReply() {
        // [null] counts as success, while a three-element list becomes a ChannelError holding the
        // code, message and details in that order.
        assertFalse(replyTo(listOf(null)).isFailure)
        val e = replyTo(listOf("code", "msg", "det")).exception as ChannelError
        assertEquals(listOf("code", "msg", "det"), listOf(e.code, e.errorMessage, e.details))
    }

    @Test fun channelNotReachable() {
        // A null reply gives the code channel-error and a message naming the postMessage channel.
        val e = replyTo(null).exception as ChannelError
        assertEquals("channel-error", e.code)
        assertTrue(e.errorMessage!!.contains("JavaScriptChannel.postMessage"))
    }

    @Test fun tileFetchAndOtherKinds() {
        val tile = ub.e2_2()
        val ok = t0.o_2(CountDownLatch(1))
        // Kind 4 wraps kind 5 around ok. A success stores the tile in e and counts the latch down
        // to 0.
        ResultCallback(ResultCallback(ok, 5), 4).invoke(Result.success(tile))
        assertSame(tile, ok.e)
        assertEquals(0, ok.d.count)
        val failed = t0.o_2(CountDownLatch(1))
        // A failure leaves e null but still releases the latch, and it logs the error's three
        // parts under TileProviderController.
        ResultCallback(ResultCallback(failed, 5), 4).invoke(Result.failure<Any?>(ChannelError("c", "m", "d")))
        assertNull(failed.e)
        assertEquals(0, failed.d.count)
        assertEquals("Can't get tile: errorCode = c, errorMessage = m, date = d", lastLog("TileProviderController").msg)
        val holder = c4.r_2()
        val value = m4.a_2()
        // Kind 1 stores the value in holder.g.
        ResultCallback(holder, 1).invoke(value)
        assertSame(value, holder.g)
        // A one-element list whose element is the list itself. Kind 2 turns it into the text (this
        // Collection) and passes other values through unchanged.
        val self = object : AbstractList<Any?>() {
            override val size = 1
            override fun get(index: Int) = this
        }
        assertEquals("(this Collection)", ResultCallback(self, 2).invoke(self))
        assertEquals("x", ResultCallback(self, 2).invoke("x"))
        val results = mutableListOf<Any?>("none")
        // The two-interface constructor hands the null result to h, which overwrites the
        // placeholder.
        ResultCallback(object : id.c_2 { override fun h(result: Any?) { results[0] = result } }, object : id.b_2 {}).invoke(null)
        assertEquals(listOf(null), results)
    }

    @Test fun callbacksRemovedAndListenerCleared() {
        val handler = Handler(Looper.getMainLooper())
        val runnable = object : a0.j_2 { override fun run() {} }
        handler.postDelayed(runnable, 1000)
        // Kind 1 removes the runnable's pending callbacks from the handler wrapped by d_2.
        TaskAction(bd.d_2(handler), 1, runnable).invoke(null)
        assertFalse(handler.hasCallbacks(runnable))
        val source = ad.m1_2("listener")
        val got = mutableListOf<k5.c_2>()
        val value = k5.c_2()
        // Kind 2 clears source.listener and passes the value to the given callback.
        TaskAction(source, 2, object : cd.s_2 { override fun i(value: k5.c_2) { got.add(value) } }).invoke(value)
        assertNull(source.listener)
        assertEquals(listOf(value), got)
    }

    /**
     * Records each display id passed to onDisplayChanged. The add and remove events are ignored.
     */
    class Listener : DisplayManager.DisplayListener {
        val changed = mutableListOf<Int>()
        override fun onDisplayAdded(id: Int) {}
        override fun onDisplayRemoved(id: Int) {}
        override fun onDisplayChanged(id: Int) { changed.add(id) }
    }
}
